// Stand-in for the store's ad SDK (not the real SDK): an interstitial shown in a Dialog holding a
// placeholder ad view; it reports ready, show, click and close (on the dialog's dismissal).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

import java.util.function.Consumer;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    private final Activity activity;
    private final String posId;
    private final int ecpm = AdSupport.drawEcpm();
    private IInterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private Dialog dialog;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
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
        // A served ad is shown once; another show needs another load.
        loaded = false;
        int side = AdSupport.dp(activity, 300);
        FrameLayout adView = AdSupport.adView(activity, posId, Color.rgb(0x8e, 0x24, 0xaa), side, side);
        adView.setOnClickListener(v -> report(l -> l.onAdClick()));
        dialog = new Dialog(activity);
        dialog.setContentView(adView);
        // The close child only dismisses; the dismissal is what reports onAdClose.
        Dialog shownDialog = dialog;
        AdSupport.closeChild(adView).setOnClickListener(v -> shownDialog.dismiss());
        dialog.setOnDismissListener(d -> report(l -> l.onAdClose()));
        dialog.show();
        report(l -> l.onAdShow());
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
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    // Posts a callback; it is dropped if the ad is destroyed or has no listener by then.
    private void report(Consumer<IInterstitialAdListener> callback) {
        AdSupport.post(() -> {
            if (!destroyed && listener != null) {
                callback.accept(listener);
            }
        });
    }
}
