/*
 * Splash callbacks start at display, with no load step: displayed, clicked, dismissed, or failed.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.SplashAd;
import com.obvavo.ads.core.AdError;

public interface SplashAdListener {
    void onDisplayed(SplashAd ad);

    void onAdClicked(SplashAd ad);

    void onDismissed(SplashAd ad);

    void onError(SplashAd ad, AdError adError);
}
