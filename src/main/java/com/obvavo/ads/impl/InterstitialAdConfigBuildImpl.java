/*
 * Conf for interstitial loads. Its listener holder is made once with the object, so code that took
 * the holder earlier reaches a listener set later; setAdListener returns this so calls chain.
 */
package com.obvavo.ads.impl;

import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class InterstitialAdConfigBuildImpl implements InterstitialAd.InterstitialAdConfigBuilder {
    private final ObjEmptySafety<InterstitialAdListener> adListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public InterstitialAd.InterstitialAdConfigBuilder setAdListener(InterstitialAdListener listener) {
        adListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<InterstitialAdListener> getAdListenerSafety() {
        return adListenerSafety;
    }
}
