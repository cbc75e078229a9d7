/*
 * Shows one OPPO native template ad as an overlay inside the activity's content container. loadAd
 * creates, once, a root FrameLayout attached to the container returned by BaseAdFactory, plus an
 * inner ad container; it hides both and requests an ad. onAdSuccess keeps the first ad view and
 * marks the ad ready without displaying it. showAd then positions the root by a top margin, puts
 * the inner container and the ad view into it, and renders. The public closeAd, a click and the
 * SDK close event all end in closeAd, which hides the container, destroys the ad view and notifies
 * onAdClose.
 */
package com.obvavo.oppoadapter.ad.nativeTemplate;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.obvavo.ads.Ad;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.api.NativeAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory3.BaseAdFactory;
import com.obvavo.ads.impl.NativeAdConfigBuildImpl;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.oppoadapter.ad.OppoAdLoader;

import java.util.List;

public class OppoNativeTemplateExpressAd extends OppoNativeTemplateBase<NativeAd, NativeAdConfigBuildImpl>
        implements NativeAdApi {

    protected ObjEmptySafety<FrameLayout> mNativeAdRootContainerSafety = ObjEmptySafety.createEmpty();
    private Boolean isShowing = false;

    public OppoNativeTemplateExpressAd(Activity activityContext, MapWrapper mapWrapper, NativeAd obvavoAd) {
        super(activityContext, mapWrapper, obvavoAd, new NativeAdConfigBuildImpl());
        mPlatformAdListenerSafety.set(this);
    }

    @Override
    public void loadAd() {
        loadAd(mObvavoLoadAdConf);
    }

    @Override
    public void loadAd(Ad.LoadAdConf loadAdConf) {
        // The root is attached only when it has no parent, so repeated loads never add it twice.
        // If obtainAcContainer returns null, the root stays detached.
        mNativeAdRootContainerSafety.ifNotPresent(() -> mNativeAdRootContainerSafety.set(new FrameLayout(mActivityContext)))
                .map(e -> {
                    if (e.getParent() == null) {
                        FrameLayout acContainer = BaseAdFactory.Companion.obtainAcContainer(mActivityContext);
                        if (null != acContainer) {
                            acContainer.addView(e, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                        }
                    }
                    return e;
                })
                .ifPresent(v -> v.setVisibility(View.GONE));


        mNativeAdContainerSafety.ifNotPresent(() -> mNativeAdContainerSafety.set(new FrameLayout(mActivityContext)))
                .ifPresent(v -> v.setVisibility(View.GONE));

        // Runs even while a load is in flight and resets both containers to hidden, but requestAd
        // then skips the duplicate request.
        requestAd();
    }

    @Override
    public void showAd() {
        // A missing ad is checked before an already visible one, and either error returns before
        // any layout changes.
        if (!isReady()) {
            mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, AdError.AD_NOT_READY));
            return;
        }
        if (isShow()) {
            mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, AdError.AD_SHOWN));
            return;
        }

        // 创建一个最外层的定位布局
        mNativeAdRootContainerSafety.ifNotPresent(() -> mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, AdError.AD_CONTAINER_NULL)))
                .ifPresent(rootFrameLayout -> {
                    // Clearing the root also detaches the ad container left from an earlier show,
                    // so the addView below does not throw for a child that already has a parent.
                    rootFrameLayout.removeAllViews();
                    //控制显示位置,靠top
                    FrameLayout.LayoutParams rootFrameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // The top margin is the display height times the configured proportion,
                    // truncated: 2000 pixels at 0.25 gives 500. Explicit layout params from the
                    // config override it.
                    rootFrameLayoutParams.topMargin = (int) (mActivityContext.getWindowManager().getDefaultDisplay().getHeight() * mObvavoLoadAdConf.getMarginTopProportion());
                    if (mObvavoLoadAdConf.getLayoutParams() != null) {
                        rootFrameLayoutParams.topMargin = mObvavoLoadAdConf.getLayoutParams().topMargin;
                    }
                    rootFrameLayout.setLayoutParams(rootFrameLayoutParams);
                })
                .ifPresent(rootFrameLayout -> {
                    mNativeResultSafety.ifPresent(nativeResult -> {
                        mNativeAdContainerSafety.ifPresent(adContainer -> {
                            View nativeAdView = nativeResult.getAdView();
                            if (nativeAdView != null) {
                                adContainer.setVisibility(View.VISIBLE);
                                rootFrameLayout.addView(adContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                                rootFrameLayout.setVisibility(View.VISIBLE);
                                // The reused container may still hold the last show's view.
                                adContainer.removeAllViews();
                                adContainer.addView(nativeAdView);
                                // The ad view is rendered only after it is in the container and
                                // the root is visible.
                                nativeResult.render();
                            }
                        });
                        // Cleared once a result exists, even when its view is null, so a second
                        // showAd reports AD_NOT_READY until a new load succeeds.
                        isReady = false;
                    });
                });
    }

    @Override
    public boolean isShow() {
        // View.isShown is true only if the container and all its ancestors are visible and
        // attached to a window, so a hidden root or a detached overlay counts as not shown.
        return mNativeAdRootContainerSafety.isPresent() && mNativeAdContainerSafety.get().isShown();
    }

    @Override
    public NativeAd.NativeAdConfigBuilder buildLoadAdConf() {
        return mObvavoLoadAdConf;
    }

    @Override
    public void closeAd() {
        // Hides the container before destroying the SDK view and notifies the listener last. The
        // root stays in place for the next show.
        isShowing = false;
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.setVisibility(View.GONE));
        destroyAd();
        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onAdClose(mObvavoAd));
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

        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onAdClicked(mObvavoAd));
        // The click is reported at once, and the ad is closed one second later on the container's
        // thread.
        mNativeAdContainerSafety.ifPresent(adContainer -> adContainer.postDelayed(this::closeAd, 1000));
    }

    @Override
    public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
        isReady = false;
        // closeAd is what notifies onAdClose.
        closeAd();
    }

    @Override
    public void onAdFailed(NativeAdError nativeAdError) {
        isLoadingFlag.set(false);
        isReady = false;
        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, OppoAdLoader.buildOppoAdapterError(nativeAdError.getCode(), nativeAdError.getMsg())));
    }

    @Override
    public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
        isReady = false;
        isShowing = true;

        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onDisplayed(mObvavoAd));
    }

    @Override
    public void onAdSuccess(List<INativeTempletAdView> list) {
        LogTool.d("OppoNativeTemplateBase", "onAdSuccess size=" + (null != list ? list.size() : "null"));
        if (null != list && list.size() > 0) {
            // Destroys any earlier ad view before replacing it. Only the first view in the list is
            // kept.
            mNativeResultSafety.ifPresent(e -> e.destroy());

            INativeTempletAdView templetAdView = list.get(0);
            mNativeResultSafety.set(templetAdView);

            isReady = true;

            mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onAdLoaded(mObvavoAd));

            mNativeResultSafety.ifPresent(nativeResult -> {
                // An eCPM of 500, for example, gives notifyRankWin(499) and setBidECPM(500).
                int ecpm = nativeResult.getECPM();
                nativeResult.notifyRankWin(ecpm - 1);
                nativeResult.setBidECPM(ecpm);
            });
        }

        // Cleared for a null or empty list too, which reports nothing to the listener.
        isLoadingFlag.set(false);
    }

    @Override
    public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
        isLoadingFlag.set(false);
        isReady = false;

        mObvavoLoadAdConf.getNativeAdListenerSafety().ifPresent(l -> l.onError(mObvavoAd, OppoAdLoader.buildOppoAdapterError(nativeAdError.getCode(), nativeAdError.getMsg())));
    }

    @Override
    public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
    }
}
