/*
 * Splash adapter contract: AdApi plus a load that takes a conf.
 */
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.SplashAd;

public interface SplashAdApi extends AdApi<SplashAd.SplashAdConfigBuilder> {
    void loadAd(Ad.LoadAdConf conf);
}
