package com.obvavo.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A place in the self-render layout for the icon, the media or the hint.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
