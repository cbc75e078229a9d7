/*
 * Shows one OPPO native template ad as an interstitial inside a non-cancelable AlertDialog created
 * once in the constructor. loadAd creates a hidden container once and requests an ad. onAdSuccess
 * keeps the first ad view and marks it ready, and showAd puts the container into the dialog, adds
 * the view and renders it. A click closes the ad one second later, while the SDK's close event
 * closes it at once. closeAd dismisses the dialog, destroys the ad view and reports onDismissed.
 */
package com.obvavo.oppoadapter.ad.nativeTemplate;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.obvavo.ads.Ad;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.R;
import com.obvavo.ads.api.InterstitialAdApi;
import com.obvavo.ads.impl.InterstitialAdConfigBuildImpl;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.oppoadapter.ad.OppoAdLoader;

import java.util.List;

public class OppoNativeTemplateIntersAd extends OppoNativeTemplateBase<InterstitialAd, InterstitialAdConfigBuildImpl>
        implements InterstitialAdApi {

    protected AlertDialog mAlertDialog;

    public OppoNativeTemplateIntersAd(Activity activityContext, MapWrapper mapWrapper, InterstitialAd obvavoAd) {
        super(activityContext, mapWrapper, obvavoAd, new InterstitialAdConfigBuildImpl());
        mPlatformAdListenerSafety.set(this);

        // setCancelable(false) stops the back key from dismissing the dialog, so it goes away only
        // through closeAd.
        mAlertDialog = new AlertDialog.Builder(activityContext, R.style.native_inters_ad_dialog).setCancelable(false).create();
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf loadAdConf) {
        // Runs even while a load is in flight and hides the container, but requestAd then skips
        // the duplicate request.
        mNativeAdContainerSafety.ifNotPresent(() -> mNativeAdContainerSafety.set(new FrameLayout(mActivityContext)))
                .ifPresent(v -> v.setVisibility(View.GONE));

        requestAd();
    }

    private Boolean isShowing = false;

    @Override
    public void showAd() {
        // Does nothing, and sends no error to the listener, when no ad has been loaded or the
        // container is missing.
        mNativeResultSafety.ifPresent(nativeResult -> {
            mNativeAdContainerSafety.ifPresent(adContainer -> {
                View nativeAdView = nativeResult.getAdView();
                if (nativeAdView != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    // The dialog is shown before setContentView, so the container replaces the
                    // layout that AlertDialog installs when it is first created.
                    mAlertDialog.show();
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    mAlertDialog.setContentView(adContainer);
                    // The reused container may still hold the last show's view.
                    adContainer.removeAllViews();
                    adContainer.addView(nativeAdView);
                    nativeResult.render();

                }
            });
            // Cleared as soon as a result exists, so a second showAd does nothing until a new load
            // succeeds.
            isReady = false;
        });
    }

    @Override
    public boolean isShow() {
        // Relies on the dialog's own showing state, not on the container's visibility.
        return mAlertDialog != null && mAlertDialog.isShowing();
    }

    @Override
    public Activity getActivity() {
        return mActivityContext;
    }

    @Override
    public MapWrapper getMapWrapper() {
        return mapWrapper;
    }

    @Override
    public InterstitialAd.InterstitialAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    /**
     * Dismisses the dialog before destroying the SDK view and reports onDismissed last. The dialog
     * object is kept for the next show.
     */
    public void closeAd() {
        isShowing = false;
        mAlertDialog.dismiss();
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.setVisibility(View.GONE));
        destroyAd();
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onDismissed(mObvavoAd));
    }

    @Override
    public void destroyAd() {
        if (mNativeResultSafety.get() != null) {
            mNativeResultSafety.get().destroy();
        }
        mNativeResultSafety.set(null);
    }

    @Override
    public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
        isReady = false;

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onAdClicked(mObvavoAd));
        // The click is reported at once, and closeAd runs one second later on the container's
        // thread.
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.postDelayed(this::closeAd, 1000));
    }

    @Override
    public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
        isReady = false;
        // closeAd is what sends onDismissed.
        closeAd();
    }

    @Override
    public void onAdFailed(NativeAdError nativeAdError) {
        isLoadingFlag.set(false);
        isReady = false;
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, OppoAdLoader.buildOppoAdapterError(nativeAdError.getCode(), nativeAdError.getMsg())));
    }

    @Override
    public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
        isReady = false;
        isShowing = true;

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onDisplayed(mObvavoAd));
    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> list) {
        LogTool.d("OppoNativeTemplateBase", "onAdSuccess size=" + (null != list ? list.size() : "null"));
        if (null != list && list.size() > 0) {
            // Destroys the previous ad view first, so only one SDK view is held. Entries after the
            // first are ignored.
            mNativeResultSafety.ifPresent(e -> e.destroy());

            INativeTempletAdView templetAdView = list.get(0);
            mNativeResultSafety.set(templetAdView);

            isReady = true;

            mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onAdLoaded(mObvavoAd));

            mNativeResultSafety.ifPresent(nativeResult -> {
                // An eCPM of 500, for example, gives notifyRankWin(499) and setBidECPM(500).
                int ecpm = nativeResult.getECPM();
                nativeResult.notifyRankWin(ecpm - 1);
                nativeResult.setBidECPM(ecpm);
            });
        }

        // Cleared even for a null or empty list, which sends no callback.
        isLoadingFlag.set(false);
    }

    @Override
    public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
        isLoadingFlag.set(false);
        isReady = false;

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, OppoAdLoader.buildOppoAdapterError(nativeAdError.getCode(), nativeAdError.getMsg())));
    }

    @Override
    public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
    }
}
