/*
 * Interstitial adapter contract: AdApi plus a load that takes a conf, show, a shown state, and
 * access to the activity and MapWrapper it holds.
 */
package com.obvavo.ads.api;

import android.app.Activity;

import com.obvavo.ads.Ad;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.core.tool.MapWrapper;

public interface InterstitialAdApi extends AdApi<InterstitialAd.InterstitialAdConfigBuilder> {
    void loadAd(Ad.LoadAdConf conf);

    void showAd();

    boolean isShow();

    Activity getActivity();

    MapWrapper getMapWrapper();
}
