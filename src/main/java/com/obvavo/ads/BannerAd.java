package com.obvavo.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.obvavo.ads.listen.BannerAdListener;

/**
 * The banner's place in the caller's layout; adapters put the platform banner into it.
 */
public class BannerAd extends FrameLayout implements Ad {

    public BannerAd(Context context) {
        super(context);
    }

    public interface BannerAdConfigBuilder extends Ad.LoadAdConf {
        BannerAdConfigBuilder setAdListener(BannerAdListener listener);
    }
}
