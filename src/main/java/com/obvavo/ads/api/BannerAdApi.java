/*
 * Banner adapter contract: AdApi plus a load that takes a conf and a close.
 */
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.BannerAd;

public interface BannerAdApi extends AdApi<BannerAd.BannerAdConfigBuilder> {
    void loadAd(Ad.LoadAdConf conf);

    void closeAd();
}
