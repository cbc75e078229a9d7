/*
 * Conf for splash loads holding the caller's listener in a holder made once, so code keeping the
 * holder reaches a listener set afterwards; the setter chains.
 */
package com.obvavo.ads.impl;

import com.obvavo.ads.SplashAd;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class SplashAdConfigBuilderImpl implements SplashAd.SplashAdConfigBuilder {
    private final ObjEmptySafety<SplashAdListener> splashAdListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public SplashAd.SplashAdConfigBuilder setAdListener(SplashAdListener listener) {
        splashAdListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<SplashAdListener> getSplashAdListenerSafety() {
        return splashAdListenerSafety;
    }
}
