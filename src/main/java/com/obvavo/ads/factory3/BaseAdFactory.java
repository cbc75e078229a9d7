/*
 * Finds the activity's content view as the FrameLayout that ad views are added to, as OppoLynxSdk
 * does for its banner.
 */
package com.obvavo.ads.factory3;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class BaseAdFactory {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The activity's content FrameLayout, or null when it has none.
         */
        public FrameLayout obtainAcContainer(Activity activity) {
            View content = activity.findViewById(android.R.id.content);
            // Null when the content view is missing or is not a FrameLayout, so a caller that adds
            // a view without checking throws.
            return content instanceof FrameLayout ? (FrameLayout) content : null;
        }
    }
}
