/*
 * Native ad callbacks across its life: loaded, displayed, clicked, closed, or failed with an
 * AdError.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.NativeAd;
import com.obvavo.ads.core.AdError;

public interface NativeAdListener {
    void onAdLoaded(NativeAd ad);

    void onDisplayed(NativeAd ad);

    void onAdClicked(NativeAd ad);

    void onAdClose(NativeAd ad);

    void onError(NativeAd ad, AdError adError);
}
