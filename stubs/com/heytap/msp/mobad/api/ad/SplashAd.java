// Stand-in for the store's ad SDK (not the real SDK): a splash that, once made, adds a coloured
// placeholder plus the caller's bottom area over the activity's content, reports show, and
// reports dismissal after DISPLAY_MS.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd extends StandInAd<ISplashAdListener> {
    private static final String TAG = "SplashAd";
    // How long the splash stays before it reports onAdDismissed.
    static final long DISPLAY_MS = 3000;

    private final Activity activity;
    private final SplashAdParams params;
    private LinearLayout splashView;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        super(TAG, posId, listener, ISplashAdListener::onAdFailed);
        this.activity = activity;
        this.params = params;
        // Making the ad is the request; its answer arrives through the main looper.
        if (beginLoad()) {
            Log.i(TAG, "request posId=" + posId + " fetchTimeout="
                    + (params != null ? params.getFetchTimeout() : 0) + "ms showPreLoadPage="
                    + (params != null && params.isShowPreLoadPage()));
            AdSupport.post(this::show);
        }
    }

    private void show() {
        if (destroyed || listener == null) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup) || activity.isFinishing()) {
            listener.onAdFailed(AdSupport.ERROR_NO_ACTIVITY, AdSupport.ERROR_NO_ACTIVITY_MSG);
            return;
        }
        splashView = new LinearLayout(activity);
        splashView.setOrientation(LinearLayout.VERTICAL);
        splashView.setClickable(true);
        splashView.addView(AdSupport.placeholder(activity, posId, Color.rgb(0xf4, 0x51, 0x1e)),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        View bottomArea = params != null ? params.getBottomArea() : null;
        if (bottomArea != null) {
            if (bottomArea.getParent() instanceof ViewGroup) {
                ((ViewGroup) bottomArea.getParent()).removeView(bottomArea);
            }
            splashView.addView(bottomArea, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        splashView.setOnClickListener(v -> report(ISplashAdListener::onAdClick));
        ((ViewGroup) content).addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(posId);
        AdSupport.postDelayed(() -> report(ISplashAdListener::onAdDismissed), DISPLAY_MS);
    }

    @Override
    public void destroyAd() {
        // Also stops a pending show or dismissal from being reported.
        super.destroyAd();
        if (splashView != null && splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
    }
}
