/*
 * Shows a single OPPO native template ad inside a banner view. loadAd creates one hidden
 * FrameLayout, reuses it across loads and starts a request through the base class. The SDK then
 * calls onAdSuccess, which keeps the first returned ad view, destroys the previous one, reports
 * the load and places the view at once through fillDataToAdContainer. If the banner is not yet
 * attached to a window, placement waits for its attach event. Clicks and close events hide the ad
 * after a delay through closeTemplateAd, which destroys the ad view and reports the close.
 */
package com.obvavo.oppoadapter.ad.nativeTemplate;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.obvavo.ads.Ad;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.api.BannerAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.impl.BannerAdConfigBuildImpl;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.oppoadapter.ad.OppoAdLoader;

import java.util.List;

public class OppoNativeTemplateBannerAd extends OppoNativeTemplateBase<BannerAd, BannerAdConfigBuildImpl>
        implements BannerAdApi {

    /**
     * Registers this object as the SDK listener that requestAd hands to each NativeTempletAd, so
     * every load result arrives in the callbacks below.
     */
    public OppoNativeTemplateBannerAd(Activity activityContext, MapWrapper mapWrapper, BannerAd obvavoAd) {
        super(activityContext, mapWrapper, obvavoAd, new BannerAdConfigBuildImpl());
        mPlatformAdListenerSafety.set(this);
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf loadAdConf) {
        // A call made while a request is in flight does nothing. The flag is cleared again in
        // onAdSuccess, onAdFailed and onRenderFailed.
        if (!isLoadingFlag.get()) {

            // The container is created once and stays hidden until fillData has a view to show in
            // it.
            mNativeAdContainerSafety.ifNotPresent(() -> mNativeAdContainerSafety.set(new FrameLayout(mActivityContext)))
                    .ifPresent(v -> v.setVisibility(View.GONE));

            requestAd();
        }
    }

    @Override
    public BannerAd.BannerAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    private void fillDataToAdContainer() {

        // isReady is true only between a successful load and the ad being shown, clicked or
        // failing, so a stale call reports AD_NOT_READY instead of filling.
        if (!isReady()) {
            mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, AdError.AD_NOT_READY));
            return;
        }

        if (mObvavoAd.isAttachedToWindow()) {
            fillData();
            LogTool.d("OppoNativeTemplateBannerAd", "bannerAdContainer is shown , fill data to adContainer , adType = " + this.getAdType());
        } else {
            LogTool.d("OppoNativeTemplateBannerAd", "bannerAdContainer is not shown , wait , adType = " + this.getAdType());
            // The listener removes itself on the first attach, so a banner that is attached,
            // detached and attached again fills only once per load. Exceptions inside are caught
            // by Enhance.tryCatchRun.
            mObvavoAd.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Enhance.tryCatchRun(() -> {
                        mObvavoAd.removeOnAttachStateChangeListener(this);

                        LogTool.d("OppoNativeTemplateBannerAd", "listen bannerAdContainer attachToWindow , fill data to adContainer , adType = " + getAdType());
                        fillData();
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * Does nothing when no ad view has been loaded or the container was never created. isReady is
     * cleared whenever a loaded result exists, even if its view is null.
     */
    private void fillData() {
        mNativeResultSafety.ifPresent(nativeResult -> {
            mNativeAdContainerSafety.ifPresent(adContainer -> {
                View nativeAdView = nativeResult.getAdView();
                if (nativeAdView != null) {
                    // The reused container still holds the last load's view and sits in the banner.
                    adContainer.removeAllViews();
                    // Detaching the container first lets the addView at the end succeed, since
                    // Android's addView throws for a child that already has a parent.
                    mObvavoAd.removeView(adContainer);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The height is 15.5% of the display height, truncated: a 1920-pixel display
                    // gives 297.6, so 297 pixels.
                    layoutParams.height = (int) (0.155F * mActivityContext.getWindowManager().getDefaultDisplay().getHeight());
                    adContainer.setLayoutParams(layoutParams);
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(nativeAdView);
                    // render is called only once the view is in the container, and the container
                    // joins the banner last.
                    nativeResult.render();
                    mObvavoAd.addView(adContainer);
                }
            });
            isReady = false;
        });
    }

    @Override
    public void closeAd() {
        // Posting to the container defers the teardown by 100 ms on its UI thread. Without a
        // container nothing is closed or reported.
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.postDelayed(this::closeTemplateAd, 100));
    }

    @Override
    public void destroyAd() {
        if (mNativeResultSafety.get() != null) {
            mNativeResultSafety.get().destroy();
        }
        mNativeResultSafety.set(null);
    }

    /**
     * Destroys the SDK view first, then hides its container, and only then tells the listener
     * about the close.
     */
    public void closeTemplateAd() {
        this.destroyAd();
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.setVisibility(View.GONE));
        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onAdClose(mObvavoAd));
    }

    @Override
    public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
        isReady = false;

        mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onAdClicked(mObvavoAd));
        // The click is reported at once, while the ad is closed one second later.
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.postDelayed(this::closeTemplateAd, 1000));
    }

    @Override
    public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
        isReady = false;
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.postDelayed(this::closeTemplateAd, 100));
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
    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> list) {
        LogTool.d("OppoNativeTemplateBase", "onAdSuccess size=" + (null != list ? list.size() : "null"));
        if (null != list && list.size() > 0) {
            // Destroys any ad view from an earlier load before replacing it, so only one SDK view
            // is held at a time. Entries after the first are ignored.
            mNativeResultSafety.ifPresent(e -> e.destroy());

            INativeTempletAdView templetAdView = list.get(0);
            mNativeResultSafety.set(templetAdView);

            isReady = true;

            mObvavoLoadAdConf.getAdListenerSafety().ifPresent(l -> l.onAdLoaded(mObvavoAd));

            mNativeResultSafety.ifPresent(nativeResult -> {
                // Reports a rank win at one below the ad's own eCPM and bids that eCPM: 500 gives
                // notifyRankWin(499) and setBidECPM(500).
                int ecpm = nativeResult.getECPM();
                nativeResult.notifyRankWin(ecpm - 1);
                nativeResult.setBidECPM(ecpm);
            });

            fillDataToAdContainer();
        }

        // Cleared even for a null or empty list, which reports nothing to the listener, so a later
        // loadAd can request again.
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
