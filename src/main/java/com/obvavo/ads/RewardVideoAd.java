/*
 * Marker type for reward video ads, handed to listener callbacks; its builder sets that listener
 * before a load.
 */
package com.obvavo.ads;

import com.obvavo.ads.listen.RewardVideoAdListener;

public class RewardVideoAd implements Ad {

    public interface RewardVideoAdConfigBuilder extends Ad.LoadAdConf {
        RewardVideoAdConfigBuilder setAdListener(RewardVideoAdListener listener);
    }
}
