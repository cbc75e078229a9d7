/*
 * Adapts the platform SDK's interstitial ad to the app's InterstitialAdApi. loadAd either replays
 * the ready callback for an ad that is already loaded, or marks loading and then, on the UI
 * thread, destroys the previous platform ad, attaches a new listener and requests a new ad. showAd
 * shows the ad only once it is ready and not already showing. The private static listener updates
 * the isReady, isLoading and isShow flags on the owning instance and forwards load, show, close,
 * click and error events to the InterstitialAdListener held by the config builder. A delayed task
 * clears isShow after one minute if no close arrives, because loadAd and showAd both refuse to act
 * while isShow is true.
 */
package com.obvavo.oppoadapter.ad.interstitial;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.api.InterstitialAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.impl.InterstitialAdConfigBuildImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;
import com.obvavo.oppoadapter.ad.OppoAdLoader;

/**
 * 插屏广告能力实现
 */
public class OppoInterstitialAdApiImpl implements InterstitialAdApi {

    /**
     * Config builder returned by buildLoadAdConf; each new listener takes its app-side listener
     * holder from it.
     */
    private InterstitialAdConfigBuildImpl mInterstitialAdConfigBuild;
    /**
     * True between onAdReady and the next onAdShow, failure or destroyAd; showAd requires it.
     */
    private boolean isReady;
    /**
     * True from the start of a real load until onAdReady or onAdFailed(int, String); the
     * deprecated failure form leaves it set.
     */
    private boolean isLoading;
    /**
     * True from onAdShow until onAdClose or the one-minute fallback; while it is true, both loadAd
     * and showAd return at once.
     */
    private boolean isShow;

    /**
     * Current platform ad; it is replaced only inside the UI-thread block of loadAd.
     */
    private final ObjEmptySafety<InterstitialAd> mOppoIntersAdSafety = ObjEmptySafety.createEmpty();
    private final ObjEmptySafety<OppoInterstitialAdListener>
            mOppoIntersAdListenerSafety = ObjEmptySafety.createEmpty();
    private Activity activityContext;
    /**
     * App-side interstitial object that every app-side callback receives.
     */
    private com.obvavo.ads.InterstitialAd mLyInterstitialAd;
    private MapWrapper mapWrapper;

    public OppoInterstitialAdApiImpl(Activity activityContext, MapWrapper mapWrapper,
                                     com.obvavo.ads.InterstitialAd lyInterstitialAd) {
        this.mInterstitialAdConfigBuild = new InterstitialAdConfigBuildImpl();
        this.isReady = false;
        this.isLoading = false;
        this.isShow = false;
        this.activityContext = activityContext;
        this.mapWrapper = mapWrapper;
        this.mLyInterstitialAd = lyInterstitialAd;
    }

    /**
     * Convenience constructor that stores the placement id under the "ad_placement_id" key that
     * getPlacementId reads.
     */
    public OppoInterstitialAdApiImpl(Activity activity, String placementId,
                                     com.obvavo.ads.InterstitialAd lyInterstitialAd) {
        this(activity, MapWrapper.create().put("ad_placement_id", placementId),
                lyInterstitialAd);
    }

    @Override
    public void loadAd() {
        loadAd(mInterstitialAdConfigBuild);
    }

    @Override
    public void loadAd(Ad.LoadAdConf conf) {
        // A load is refused while one is running or while an ad is on screen.
        if (isLoading || isShow) {
            return;
        }
        if (isReady) {
            // An ad that is already loaded is not fetched again. The ready callback is replayed on
            // the existing listener, so the app's onAdLoaded fires again and the eCPM is reported
            // to the SDK again.
            mOppoIntersAdListenerSafety.ifPresent(OppoInterstitialAdListener::onAdReady);

        } else {
            // Creation and the load request run on the UI thread; isLoading is set first, so a
            // second loadAd before then is ignored.
            isLoading = true;
            activityContext.runOnUiThread(() -> {
                // The ad from the last load is released before it is replaced.
                mOppoIntersAdSafety.ifPresent(InterstitialAd::destroyAd);
                // The new listener is stored before the ad is built, so setAdListener below gets
                // this listener.
                mOppoIntersAdListenerSafety.set(new OppoInterstitialAdListener(this));
                mOppoIntersAdSafety.set(new InterstitialAd(activityContext, getPlacementId()))
                        .ifPresent(ad -> {
                            ad.setAdListener(mOppoIntersAdListenerSafety.get());
                            ad.loadAd();
                        });
            });
        }
    }

    @Override
    public Activity getActivity() {
        return activityContext;
    }

    @Override
    public MapWrapper getMapWrapper() {
        return mapWrapper;
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void destroyAd() {
        // The released ad can no longer be shown, so it is no longer ready; isShow keeps its value.
        isReady = false;
        mOppoIntersAdSafety.ifPresent(InterstitialAd::destroyAd);
    }

    @Override
    public String getPlacementId() {
        // When the map has no placement id, the opt default is returned.
        return mapWrapper.opt("ad_placement_id", "");
    }

    @Override
    public com.obvavo.ads.InterstitialAd.InterstitialAdConfigBuilder buildLoadAdConf() {
        return mInterstitialAdConfigBuild;
    }

    @Override
    public AdType getAdType() {
        // Returns null when the map holds no "adType" entry.
        return mapWrapper.opt("adType", null);
    }

    @Override
    public void showAd() {
        // Showing needs a loaded ad that is not already on screen; otherwise the call does
        // nothing.
        if (!isReady || isShow) {
            return;
        }
        mOppoIntersAdSafety.ifPresent(InterstitialAd::showAd);
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    /**
     * Bridges SDK callbacks to the owning instance's flags and to the app-side
     * InterstitialAdListener; a new one is made for each real load.
     */
    private static class OppoInterstitialAdListener
            extends AdObjEmptySafetyListener<OppoInterstitialAdApiImpl, InterstitialAdListener>
            implements IInterstitialAdListener {

        private OppoInterstitialAdListener(OppoInterstitialAdApiImpl adImpl) {
            super(adImpl, adImpl.mInterstitialAdConfigBuild.getAdListenerSafety());
        }

        @Override
        public void onAdReady() {
            // Each callback first checks that the owning instance is still returned, and only logs
            // a warning when it is null.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl -> {
                        adImpl.isReady = true;
                        adImpl.isLoading = false;
                        adListenerObjEmptySafety.ifPresent(listener ->
                                listener.onAdLoaded(adImpl.mLyInterstitialAd));
                        adImpl.mOppoIntersAdSafety.ifPresent(ad -> {
                            // The ad's own eCPM is reported back to the SDK; for example, an eCPM
                            // of 500 gives notifyRankWin(499) and setBidECPM(500).
                            int ecpm = ad.getECPM();
                            ad.notifyRankWin(ecpm - 1);
                            ad.setBidECPM(ecpm);
                        });
                    })
                    .ifNotPresent(() -> LogTool.w("OppoInterstitialAdApiImpl",
                            "call onAdReady but oppoInterstitialAdApi is null"));
        }

        @Override
        public void onAdClose() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl -> {
                        // Clearing isShow lets the next loadAd through; isReady was already
                        // cleared when the ad showed.
                        adImpl.isShow = false;
                        adListenerObjEmptySafety.ifPresent(listener ->
                                listener.onDismissed(adImpl.mLyInterstitialAd));
                    }).ifNotPresent(() -> LogTool.w("OppoInterstitialAdApiImpl",
                            "call onAdClose but oppoInterstitialAdApi is null"));
        }

        @Override
        public void onAdShow() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl -> {
                        // A shown ad cannot be shown again, so the next loadAd must fetch a new
                        // one.
                        adImpl.isReady = false;
                        adImpl.isShow = true;
                        // Safety reset: 60,000 ms after showing, isShow is cleared even if no
                        // close callback came, so loadAd and showAd are not blocked for good;
                        // not once a later load has replaced this listener.
                        ThreadTool.executeOnAsyncThreadDelay(() -> {
                            OppoInterstitialAdApiImpl adApi = adImplReference.get();
                            // The identity check protects a later show. For example, if the ad
                            // closes at 10 s and is reloaded and shown again at 40 s, this timer
                            // fires at 60 s, finds a newer listener, and does not clear the second
                            // show's isShow.
                            if (adApi != null && adApi.mOppoIntersAdListenerSafety.get() == this) {
                                adApi.isShow = false;
                            }
                        }, 1000 * 60L);
                        adListenerObjEmptySafety.ifPresent(listener ->
                                listener.onDisplayed(adImplReference.get().mLyInterstitialAd));
                    }).ifNotPresent(() -> LogTool.w("OppoInterstitialAdApiImpl",
                            "call onAdShow but oppoInterstitialAdApi is null"));
        }

        /**
         * The deprecated form is ignored, so only the int form resets the flags and reports the
         * error.
         */
        @Override
        @Deprecated
        public void onAdFailed(String s) {
        }

        @Override
        public void onAdFailed(int errCode, String msg) {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl -> {
                        adImpl.isLoading = false;
                        adImpl.isReady = false;
                        adListenerObjEmptySafety.ifPresent(listener -> {
                            // The SDK code and message are turned into the adapter's AdError only
                            // when an app listener is present.
                            AdError adError = OppoAdLoader.buildOppoAdapterError(errCode, msg);
                            listener.onError(adImpl.mLyInterstitialAd, adError);
                        });
                    }).ifNotPresent(() -> LogTool.w("OppoInterstitialAdApiImpl",
                    "call onAdFailed but oppoInterstitialAdApi is null"));
        }

        @Override
        public void onAdClick() {
            // Clicks change no flags; they are only forwarded to the app listener.
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl ->
                    adListenerObjEmptySafety.ifPresent(l ->
                            l.onAdClicked(adImplReference.get().mLyInterstitialAd)))
                    .ifNotPresent(() -> LogTool.w("OppoInterstitialAdApiImpl",
                            "call onAdClick but oppoInterstitialAdApi is null"));
        }
    }
}
