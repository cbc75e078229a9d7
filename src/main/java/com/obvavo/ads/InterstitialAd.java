/*
 * Marker type for interstitial ads, handed back to the caller's listener callbacks.
 */
package com.obvavo.ads;

import com.obvavo.ads.listen.InterstitialAdListener;

public class InterstitialAd implements Ad {

    public interface InterstitialAdConfigBuilder extends Ad.LoadAdConf {
        InterstitialAdConfigBuilder setAdListener(InterstitialAdListener listener);
    }
}
