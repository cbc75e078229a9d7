/*
 * Marker type for splash ads; unlike the other kinds, its listener has no load callback.
 */
package com.obvavo.ads;

import com.obvavo.ads.listen.SplashAdListener;

public class SplashAd implements Ad {

    public interface SplashAdConfigBuilder extends Ad.LoadAdConf {
        SplashAdConfigBuilder setAdListener(SplashAdListener listener);
    }
}
