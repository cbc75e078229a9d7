/*
 * Conf for reward video loads holding the caller's listener. The holder is made once, so code that
 * took it earlier still reaches a listener set later; setAdListener returns this so calls chain.
 */
package com.obvavo.ads.impl;

import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class RewardVideoAdConfigBuildImpl implements RewardVideoAd.RewardVideoAdConfigBuilder {
    private final ObjEmptySafety<RewardVideoAdListener> rewardAdListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public RewardVideoAd.RewardVideoAdConfigBuilder setAdListener(RewardVideoAdListener listener) {
        rewardAdListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<RewardVideoAdListener> getRewardAdListenerSafety() {
        return rewardAdListenerSafety;
    }
}
