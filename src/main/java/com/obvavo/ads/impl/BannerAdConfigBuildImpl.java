package com.obvavo.ads.impl;

import com.obvavo.ads.BannerAd;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class BannerAdConfigBuildImpl implements BannerAd.BannerAdConfigBuilder {
    // One holder for the adapter's life, so a listener set after the adapter was made is reached.
    private final ObjEmptySafety<BannerAdListener> adListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public BannerAd.BannerAdConfigBuilder setAdListener(BannerAdListener listener) {
        adListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<BannerAdListener> getAdListenerSafety() {
        return adListenerSafety;
    }
}
