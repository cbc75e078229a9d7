package com.obvavo.ads;

import android.widget.FrameLayout;

import com.obvavo.ads.listen.NativeAdListener;

public class NativeAd implements Ad {

    public interface NativeAdConfigBuilder extends Ad.LoadAdConf {
        NativeAdConfigBuilder setAdListener(NativeAdListener listener);

        /**
         * The top margin as a share of the display height.
         */
        NativeAdConfigBuilder setMarginTopProportion(float marginTopProportion);

        /**
         * Layout params whose top margin replaces the proportional one.
         */
        NativeAdConfigBuilder setLayoutParams(FrameLayout.LayoutParams layoutParams);
    }
}
