package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;

/**
 * What every platform adapter offers the aggregator; B is the ad kind's load conf.
 */
public interface AdApi<B extends Ad.LoadAdConf> {
    void loadAd();

    boolean isReady();

    void destroyAd();

    String getPlacementId();

    AdType getAdType();

    B buildLoadAdConf();
}
