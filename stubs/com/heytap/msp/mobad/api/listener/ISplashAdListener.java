// Stand-in for the store's ad SDK (not the real SDK): callbacks of a SplashAd.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    // The stand-in reports onAdShow(String); this overload is never called.
    void onAdShow();

    void onAdShow(String msg);

    void onAdClick();

    void onAdDismissed();

    // Superseded by onAdFailed(int, String); the stand-in never calls it.
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);
}
