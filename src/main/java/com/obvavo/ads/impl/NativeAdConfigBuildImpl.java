/*
 * Conf for native loads: the listener holder plus where the ad's top sits. That is either a share
 * of the display height or caller layout params whose top margin replaces the share.
 */
package com.obvavo.ads.impl;

import android.widget.FrameLayout;

import com.obvavo.ads.NativeAd;
import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class NativeAdConfigBuildImpl implements NativeAd.NativeAdConfigBuilder {
    private final ObjEmptySafety<NativeAdListener> nativeAdListenerSafety = ObjEmptySafety.createEmpty();
    /**
     * Default share: the top margin is a fifth of the display height, e.g. 0.2 × 1920 px = 384 px
     * on a screen 1920 px tall.
     */
    private float marginTopProportion = 0.2f;
    /**
     * Null until setLayoutParams is called; once set, its top margin is used instead of the
     * proportion.
     */
    private FrameLayout.LayoutParams layoutParams;

    @Override
    public NativeAd.NativeAdConfigBuilder setAdListener(NativeAdListener listener) {
        nativeAdListenerSafety.set(listener);
        return this;
    }

    @Override
    public NativeAd.NativeAdConfigBuilder setMarginTopProportion(float marginTopProportion) {
        this.marginTopProportion = marginTopProportion;
        return this;
    }

    @Override
    public NativeAd.NativeAdConfigBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        return this;
    }

    /**
     * The same holder for the object's whole life, so code that keeps it sees a listener set
     * afterwards.
     */
    public ObjEmptySafety<NativeAdListener> getNativeAdListenerSafety() {
        return nativeAdListenerSafety;
    }

    public float getMarginTopProportion() {
        return marginTopProportion;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
