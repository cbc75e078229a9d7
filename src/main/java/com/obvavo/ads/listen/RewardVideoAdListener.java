/*
 * Reward video callbacks from load through play to close; a play failure and a general error each
 * carry an AdError.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.core.AdError;

public interface RewardVideoAdListener {
    void onAdLoaded(RewardVideoAd ad);

    void onAdClicked(RewardVideoAd ad);

    void onRewardVideoPlayStart(RewardVideoAd ad);

    void onRewardVideoPlayEnd(RewardVideoAd ad);

    void onRewardVideoPlayFailed(RewardVideoAd ad, AdError adError);

    void onRewardVideoClose(RewardVideoAd ad);

    /**
     * The one callback that means the reward was earned; OppoLynxSdk reports true only from here.
     */
    void onReward(RewardVideoAd ad);

    void onError(RewardVideoAd ad, AdError adError);
}
