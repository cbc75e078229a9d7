/*
 * Native adapter contract: AdApi plus a load that takes a conf, show, a shown state and close.
 */
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.NativeAd;

public interface NativeAdApi extends AdApi<NativeAd.NativeAdConfigBuilder> {
    void loadAd(Ad.LoadAdConf conf);

    void showAd();

    boolean isShow();

    void closeAd();
}
