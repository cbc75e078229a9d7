/*
 * Reward video adapter contract: AdApi plus a load that takes a conf, show and a shown state.
 */
package com.obvavo.ads.api;

import com.obvavo.ads.Ad;
import com.obvavo.ads.RewardVideoAd;

public interface RewardVideoAdApi extends AdApi<RewardVideoAd.RewardVideoAdConfigBuilder> {
    void loadAd(Ad.LoadAdConf conf);

    void showAd();

    boolean isShow();
}
