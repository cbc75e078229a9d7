// Stand-in for the store's ad SDK (not the real SDK): an interstitial video that, when shown,
// plays through at once: onAdShow, onVideoPlayComplete, onAdClose.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

import java.util.function.Consumer;

public class InterstitialVideoAd {
    private static final String TAG = "InterstitialVideoAd";

    private final Activity activity;
    private final String posId;
    private final int ecpm = AdSupport.drawEcpm();
    private IInterstitialVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if (destroyed) {
            Log.w(TAG, "loadAd after destroyAd ignored, posId=" + posId);
            return;
        }
        loaded = false;
        if (AdSupport.isEmpty(posId)) {
            report(l -> l.onAdFailed(AdSupport.ERROR_EMPTY_ID, AdSupport.ERROR_EMPTY_ID_MSG));
            return;
        }
        AdSupport.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            if (listener != null) {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        if (!loaded || destroyed) {
            Log.w(TAG, "showAd ignored: no loaded ad, posId=" + posId);
            return;
        }
        loaded = false;
        Log.i(TAG, "playing video for " + posId + " in " + activity);
        // Posted one after another, so the listener sees them in this order.
        report(l -> l.onAdShow());
        report(l -> l.onVideoPlayComplete());
        report(l -> l.onAdClose());
    }

    public int getECPM() {
        return ecpm;
    }

    public void notifyRankWin(int price) {
        AdSupport.logPrice(TAG, "notifyRankWin", posId, price);
    }

    public void setBidECPM(int price) {
        AdSupport.logPrice(TAG, "setBidECPM", posId, price);
    }

    public void destroyAd() {
        Log.i(TAG, "destroyAd posId=" + posId);
        destroyed = true;
        listener = null;
    }

    // Posts a callback; it is dropped if the ad is destroyed or has no listener by then.
    private void report(Consumer<IInterstitialVideoAdListener> callback) {
        AdSupport.post(() -> {
            if (!destroyed && listener != null) {
                callback.accept(listener);
            }
        });
    }
}
