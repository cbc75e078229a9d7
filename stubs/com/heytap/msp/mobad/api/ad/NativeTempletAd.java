// Stand-in for the store's ad SDK (not the real SDK): a template ad request that serves one
// template view (a coloured placeholder with a close child) sized from the NativeAdSize.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class NativeTempletAd {
    private static final String TAG = "NativeTempletAd";
    // Height used when the caller leaves the height unset.
    private static final int DEFAULT_HEIGHT_DP = 120;

    private final Context context;
    private final String posId;
    private final NativeAdSize size;
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Context context, String posId, NativeAdSize size,
                           INativeTempletAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.size = size;
        this.listener = listener;
    }

    public void loadAd() {
        if (listener == null) {
            Log.w(TAG, "loadAd without a listener, posId=" + posId);
            return;
        }
        if (AdSupport.isEmpty(posId)) {
            AdSupport.post(() -> listener.onAdFailed(
                    new NativeAdError(AdSupport.ERROR_EMPTY_ID, AdSupport.ERROR_EMPTY_ID_MSG)));
            return;
        }
        AdSupport.post(() -> {
            // The view is built on the main looper, as views must be.
            INativeTempletAdView view = new TempletAdView();
            listener.onAdSuccess(Collections.singletonList(view));
        });
    }

    private class TempletAdView implements INativeTempletAdView {
        private final FrameLayout adView;
        private final int ecpm = AdSupport.drawEcpm();
        private boolean destroyed;

        TempletAdView() {
            int widthDp = size != null ? size.getWidthInDp() : 0;
            int heightDp = size != null && size.getHeightInDp() > 0
                    ? size.getHeightInDp() : DEFAULT_HEIGHT_DP;
            int width = widthDp > 0 ? AdSupport.dp(context, widthDp)
                    : ViewGroup.LayoutParams.MATCH_PARENT;
            adView = AdSupport.adView(context, posId, Color.rgb(0x43, 0xa0, 0x47),
                    width, AdSupport.dp(context, heightDp));
            adView.setOnClickListener(v -> report(l -> l.onAdClick(this)));
            AdSupport.closeChild(adView).setOnClickListener(v -> report(l -> l.onAdClose(this)));
        }

        @Override
        public View getAdView() {
            return adView;
        }

        @Override
        public void render() {
            if (destroyed) {
                AdSupport.post(() -> listener.onRenderFailed(
                        new NativeAdError(AdSupport.ERROR_RELEASED, AdSupport.ERROR_RELEASED_MSG), this));
                return;
            }
            report(l -> l.onRenderSuccess(this));
            report(l -> l.onAdShow(this));
        }

        @Override
        public void destroy() {
            Log.i(TAG, "destroy template view, posId=" + posId);
            destroyed = true;
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public void notifyRankWin(int price) {
            AdSupport.logPrice(TAG, "notifyRankWin", posId, price);
        }

        @Override
        public void setBidECPM(int price) {
            AdSupport.logPrice(TAG, "setBidECPM", posId, price);
        }

        // Posts a callback; a destroyed view reports nothing more (render failure aside).
        private void report(Consumer<INativeTempletAdListener> callback) {
            AdSupport.post(() -> {
                if (!destroyed) {
                    callback.accept(listener);
                }
            });
        }
    }
}
