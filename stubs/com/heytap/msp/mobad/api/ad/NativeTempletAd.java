// Stand-in for the store's ad SDK (not the real SDK): a template ad request that serves one
// template view (a coloured placeholder with a close child) sized from the NativeAdSize.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.Collections;

public class NativeTempletAd extends StandInAd<INativeTempletAdListener> {
    private static final String TAG = "NativeTempletAd";
    // Height used when the caller leaves the height unset.
    private static final int DEFAULT_HEIGHT_DP = 120;

    private final Context context;
    private final NativeAdSize size;

    public NativeTempletAd(Context context, String posId, NativeAdSize size,
                           INativeTempletAdListener listener) {
        super(TAG, posId, listener, (l, code, msg) -> l.onAdFailed(new NativeAdError(code, msg)));
        this.context = context;
        this.size = size;
    }

    public void loadAd() {
        if (beginLoad()) {
            // The view is built on the main looper, as views must be.
            answerLoad(l -> l.onAdSuccess(Collections.singletonList(new TempletAdView())));
        }
    }

    // A served view is an ad of its own: it carries its price, and destroy ends its callbacks.
    private class TempletAdView extends BiddingAd<INativeTempletAdListener> implements INativeTempletAdView {
        private final FrameLayout adView;

        TempletAdView() {
            // Served, never loaded itself, so it has no load failure.
            super(TAG, NativeTempletAd.this.posId, NativeTempletAd.this.listener, null);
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
            report(l -> l.onRenderSuccess(this));
            report(l -> l.onAdShow(this));
        }

        @Override
        public void destroy() {
            destroyAd();
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }
    }
}
