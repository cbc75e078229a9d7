// Stand-in for the store's ad SDK (not the real SDK): a banner whose view is a coloured placeholder
// with a close child; it reports ready, show (once loaded and attached), click and close.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd extends BiddingAd<IBannerAdListener> {
    private static final String TAG = "BannerAd";

    private final FrameLayout adView;
    private boolean shown;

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
        super(TAG, posId, null, IBannerAdListener::onAdFailed);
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
        if (beginLoad()) {
            // Each served ad is shown anew.
            shown = false;
            answerLoad(l -> l.onAdReady());
        }
    }

    @Override
    void onLoaded() {
        maybeShow();
    }

    private void maybeShow() {
        if (loaded && !shown && !destroyed && adView.isAttachedToWindow()) {
            shown = true;
            report(l -> l.onAdShow());
        }
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The view no longer reacts.
        adView.removeOnAttachStateChangeListener(attachListener);
        adView.setOnClickListener(null);
        AdSupport.closeChild(adView).setOnClickListener(null);
    }
}
