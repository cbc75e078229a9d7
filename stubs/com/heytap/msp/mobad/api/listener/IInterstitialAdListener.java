// Stand-in for the store's ad SDK (not the real SDK): callbacks of an InterstitialAd.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClick();

    void onAdClose();

    // Superseded by onAdFailed(int, String); the stand-in never calls it.
    @Deprecated
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);
}
