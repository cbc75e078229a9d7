/*
 * Self-render callbacks: loaded, clicked, closed or failed; media video events go to
 * MediaVideoListener instead.
 */
package com.obvavo.ads.listen;

import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.core.AdError;

public interface SelfRenderAdListener {
    void onAdLoaded(SelfRenderAd ad);

    void onAdClicked(SelfRenderAd ad);

    void onAdClose(SelfRenderAd ad);

    void onError(SelfRenderAd ad, AdError adError);
}
