/*
 * Callbacks a banner adapter sends the caller: loaded, clicked, closed, or failed with an AdError.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.BannerAd;
import com.obvavo.ads.core.AdError;

public interface BannerAdListener {
    void onAdLoaded(BannerAd ad);

    void onAdClicked(BannerAd ad);

    void onAdClose(BannerAd ad);

    void onError(BannerAd ad, AdError adError);
}
