// Stand-in for the store's ad SDK (not the real SDK): callbacks of a RewardVideoAd.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    // Superseded by onAdFailed(int, String); the stand-in never calls it.
    @Deprecated
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick(long timeStamp);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long playTime);

    void onReward(Object... args);

    void onLandingPageOpen();

    void onLandingPageClose();
}
