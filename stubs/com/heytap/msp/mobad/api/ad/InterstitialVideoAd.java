// Stand-in for the store's ad SDK (not the real SDK): an interstitial video that, when shown,
// plays through at once: onAdShow, onVideoPlayComplete, onAdClose.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd extends BiddingAd<IInterstitialVideoAdListener> {
    private static final String TAG = "InterstitialVideoAd";

    private final Activity activity;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        super(TAG, posId, listener, IInterstitialVideoAdListener::onAdFailed);
        this.activity = activity;
    }

    public void loadAd() {
        if (beginLoad()) {
            answerLoad(l -> l.onAdReady());
        }
    }

    public void showAd() {
        if (!canShow()) {
            return;
        }
        loaded = false;
        Log.i(TAG, "playing video for " + posId + " in " + activity);
        // Posted one after another, so the listener sees them in this order.
        report(l -> l.onAdShow());
        report(l -> l.onVideoPlayComplete());
        report(l -> l.onAdClose());
    }
}
