/*
 * Interstitial callbacks: loaded, displayed, clicked, dismissed, or failed with an AdError;
 * display is reported as its own step after load.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.core.AdError;

public interface InterstitialAdListener {
    void onAdLoaded(InterstitialAd ad);

    void onDisplayed(InterstitialAd ad);

    void onAdClicked(InterstitialAd ad);

    void onDismissed(InterstitialAd ad);

    void onError(InterstitialAd ad, AdError adError);
}
