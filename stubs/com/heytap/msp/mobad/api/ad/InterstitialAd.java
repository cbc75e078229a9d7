// Stand-in for the store's ad SDK (not the real SDK): an interstitial shown in a Dialog holding a
// placeholder ad view; it reports ready, show, click and close (on the dialog's dismissal).
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd extends BiddingAd<IInterstitialAdListener> {
    private static final String TAG = "InterstitialAd";

    private final Activity activity;
    private Dialog dialog;

    public InterstitialAd(Activity activity, String posId) {
        super(TAG, posId, null, IInterstitialAdListener::onAdFailed);
        this.activity = activity;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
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

    @Override
    public void destroyAd() {
        super.destroyAd();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
