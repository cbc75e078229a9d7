package com.obvavo.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The caller's layout of a self-render ad; the adapter fills it once it is attached.
 */
public class SelfRenderAdContainer extends FrameLayout {

    public SelfRenderAdContainer(Context context) {
        super(context);
    }
}
