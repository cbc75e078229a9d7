// Stand-in for the store's ad SDK (not the real SDK): a banner whose view is a coloured placeholder
// with a close child; it reports ready, show (once loaded and attached), click and close.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

import java.util.function.Consumer;

public class BannerAd {
    private static final String TAG = "BannerAd";

    private final String posId;
    private final FrameLayout adView;
    private final int ecpm = AdSupport.drawEcpm();
    private IBannerAdListener listener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    private final View.OnAttachStateChangeListener attachListener =
            new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    maybeShow();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        adView = AdSupport.adView(activity, posId, Color.rgb(0x1e, 0x88, 0xe5),
                ViewGroup.LayoutParams.MATCH_PARENT, AdSupport.dp(activity, 50));
        adView.setOnClickListener(v -> report(l -> l.onAdClick()));
        AdSupport.closeChild(adView).setOnClickListener(v -> report(l -> l.onAdClose()));
        // The banner counts as shown only once it is both loaded and on screen.
        adView.addOnAttachStateChangeListener(attachListener);
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        if (destroyed) {
            Log.w(TAG, "loadAd after destroyAd ignored, posId=" + posId);
            return;
        }
        loaded = false;
        shown = false;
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
            maybeShow();
        });
    }

    private void maybeShow() {
        if (loaded && !shown && !destroyed && adView.isAttachedToWindow()) {
            shown = true;
            report(l -> l.onAdShow());
        }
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
        // Pending callbacks are dropped and the view no longer reacts.
        destroyed = true;
        listener = null;
        adView.removeOnAttachStateChangeListener(attachListener);
        adView.setOnClickListener(null);
        AdSupport.closeChild(adView).setOnClickListener(null);
    }

    // Posts a callback; it is dropped if the ad is destroyed or has no listener by then.
    private void report(Consumer<IBannerAdListener> callback) {
        AdSupport.post(() -> {
            if (!destroyed && listener != null) {
                callback.accept(listener);
            }
        });
    }
}
