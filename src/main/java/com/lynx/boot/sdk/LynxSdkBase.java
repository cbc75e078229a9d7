package com.lynx.boot.sdk;

/**
 * What the game's script asks of the store: ads, the game center and the privacy policy.
 */
public abstract class LynxSdkBase {
    public String ptName;

    public interface RewardAdCall {
        void call(boolean result);
    }

    public abstract void openAd(String arg, RewardAdCall call);

    public abstract void showMoreGame();

    public abstract void showBanner();

    public abstract void showPrivacyPolicy();
}
