package com.obvavo.ads.listen;

import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.core.AdError;

/**
 * The video of a self-render ad's media view.
 */
public interface MediaVideoListener {
    void onPlayStart(SelfRenderAd ad);

    void onPlayCompletion(SelfRenderAd ad);

    void onPlayError(AdError adError);
}
