/*
 * Adapts the platform SDK's interstitial video ad to the app's InterstitialAdApi. A platform ad
 * and its listener are created in the constructor and again on the calling thread before each real
 * load, and each creation destroys the previous ad first. loadAd either replays the ready callback
 * for an ad that is already loaded or starts a new load, and showAd shows the ad only when it is
 * ready and not already on screen. The private static listener updates the isReady, isLoading and
 * isShow flags and forwards events to the InterstitialAdListener held by the config builder.
 * isShow is cleared on close, on video completion, or by a one-minute fallback.
 */
package com.obvavo.oppoadapter.ad.interstitial;

import android.app.Activity;

import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.InterstitialAd;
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
 * 插屏视频广告能力实现
 */
public class OppoInterstitialVideoAdApiImpl implements InterstitialAdApi {

    /**
     * Config builder returned by buildLoadAdConf; each new listener takes its app-side listener
     * holder from it.
     */
    private InterstitialAdConfigBuildImpl mInterstitialAdConfigBuild;

    /**
     * Current platform video ad; it is replaced on every call to createOppoInterstitialVideoAd.
     */
    private final ObjEmptySafety<InterstitialVideoAd>
            mOppoIntersVideoAdSafety = ObjEmptySafety.createEmpty();
    /**
     * Listener of the current platform ad; the fallback timer compares against it to tell whether
     * its own show is still the latest.
     */
    private final ObjEmptySafety<OppoInterstitialVideoAdListener>
            mOppoIntersVideoListenerSafety = ObjEmptySafety.createEmpty();

    /**
     * True between onAdReady and the next onAdShow, failure or destroyAd; showAd requires it.
     */
    private boolean isReady;
    /**
     * True from a real load request until onAdReady or onAdFailed(int, String).
     */
    private boolean isLoading;
    /**
     * True from onAdShow until onAdClose, onVideoPlayComplete or the one-minute fallback; while it
     * is true, loadAd and showAd do nothing.
     */
    private boolean isShow;
    private Activity mActivityContext;
    /**
     * App-side interstitial object that every app-side callback receives.
     */
    private com.obvavo.ads.InterstitialAd mInterstitialAd;
    private MapWrapper mapWrapper;

    public OppoInterstitialVideoAdApiImpl(Activity activityContext, MapWrapper mapWrapper,
                                          InterstitialAd interstitialAd) {
        this.mInterstitialAdConfigBuild = new InterstitialAdConfigBuildImpl();
        this.isReady = false;
        this.isLoading = false;
        this.isShow = false;
        this.mActivityContext = activityContext;
        this.mapWrapper = mapWrapper;
        this.mInterstitialAd = interstitialAd;
        // The platform ad is created as soon as this object is constructed, and loadAd builds a
        // new one again before each real load, releasing the one before.
        createOppoInterstitialVideoAd();
    }

    /**
     * Runs on whichever thread calls the constructor or loadAd. Unlike the plain interstitial
     * adapter, nothing here is posted to the UI thread.
     */
    private void createOppoInterstitialVideoAd() {
        mOppoIntersVideoAdSafety.ifPresent(InterstitialVideoAd::destroyAd);
        // The listener is stored before the ad is built because the platform constructor takes it
        // directly.
        mOppoIntersVideoListenerSafety.set(new OppoInterstitialVideoAdListener(this));

        mOppoIntersVideoAdSafety.set(new InterstitialVideoAd(mActivityContext, getPlacementId(),
                mOppoIntersVideoListenerSafety.get()));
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
            // An ad that is already loaded is not fetched again. The ready callback is replayed,
            // so the app's onAdLoaded fires again and the eCPM is reported to the SDK again.
            mOppoIntersVideoListenerSafety.ifPresent(OppoInterstitialVideoAdListener::onAdReady);
        } else {
            createOppoInterstitialVideoAd();
            // Set before the load request, so a failure reported inside it clears it for good.
            isLoading = true;
            mOppoIntersVideoAdSafety.ifPresent(InterstitialVideoAd::loadAd);
        }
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
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void destroyAd() {
        // The released ad can no longer be shown, so it is no longer ready; isShow keeps its value.
        isReady = false;
        mOppoIntersVideoAdSafety.ifPresent(InterstitialVideoAd::destroyAd);
    }

    @Override
    public String getPlacementId() {
        // When the map has no placement id, the opt default is returned.
        return mapWrapper.opt("ad_placement_id", "");
    }

    @Override
    public InterstitialAd.InterstitialAdConfigBuilder buildLoadAdConf() {
        return mInterstitialAdConfigBuild;
    }

    @Override
    public void showAd() {
        // Showing needs a loaded ad that is not already on screen; otherwise the call does
        // nothing.
        if (!isReady || isShow) {
            return;
        }
        mOppoIntersVideoAdSafety.ifPresent(InterstitialVideoAd::showAd);
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public AdType getAdType() {
        // Returns null when the map holds no "adType" entry.
        return mapWrapper.opt("adType", null);
    }

    /**
     * Bridges SDK callbacks to the owning instance's flags and to the app-side
     * InterstitialAdListener; a new one is made for each platform ad created.
     */
    private static class OppoInterstitialVideoAdListener
            extends AdObjEmptySafetyListener<OppoInterstitialVideoAdApiImpl, InterstitialAdListener>
            implements IInterstitialVideoAdListener {

        private OppoInterstitialVideoAdListener(OppoInterstitialVideoAdApiImpl adImpl) {
            super(adImpl, adImpl.mInterstitialAdConfigBuild.getAdListenerSafety());
        }

        @Override
        public void onVideoPlayComplete() {
            // Video completion ends the showing state just as a close does, but the app listener
            // is not told.
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl -> adImpl.isShow = false)
                    .ifNotPresent(() -> LogTool.w("OppoInterstitialVideoAdApiImpl",
                            "call onVideoPlayComplete but oppoInterstitialVideoAdApi is null"));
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
                                listener.onAdLoaded(adImpl.mInterstitialAd));
                        adImpl.mOppoIntersVideoAdSafety.ifPresent(ad -> {
                            // The ad's own eCPM is reported back to the SDK; for example, an eCPM
                            // of 500 gives notifyRankWin(499) and setBidECPM(500).
                            int ecpm = ad.getECPM();
                            ad.notifyRankWin(ecpm - 1);
                            ad.setBidECPM(ecpm);
                        });
                    })
                    .ifNotPresent(() -> LogTool.w("OppoInterstitialVideoAdApiImpl",
                            "call onAdReady but oppoInterstitialVideoAdApi is null"));
        }

        @Override
        public void onAdClose() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl -> {
                        // Clearing isShow lets the next loadAd through; isReady was already
                        // cleared when the ad showed.
                        adImpl.isShow = false;
                        adListenerObjEmptySafety.ifPresent(listener ->
                                listener.onDismissed(adImpl.mInterstitialAd));
                    }).ifNotPresent(() -> LogTool.w("OppoInterstitialVideoAdApiImpl",
                    "call onAdClose but oppoInterstitialVideoAdApi is null"));
        }

        @Override
        public void onAdShow() {
            ObjEmptySafety.ofNullable(adImplReference.get())
                    .ifPresent(adImpl -> {
                        // A shown ad cannot be shown again, so the next loadAd creates and loads a
                        // new one.
                        adImpl.isReady = false;
                        adImpl.isShow = true;
                        // Fallback that clears isShow after one minute (1000 * 60 ms) in case
                        // neither close nor completion is reported; it checks again that the ad
                        // object is still there and no later load has replaced this listener.
                        ThreadTool.executeOnAsyncThreadDelay(() -> {
                            OppoInterstitialVideoAdApiImpl adApi = adImplReference.get();
                            // The identity check protects a later show. For example, if the ad
                            // closes at 10 s and is reloaded and shown at 40 s, this timer fires
                            // at 60 s, sees the newer listener, and leaves isShow alone.
                            if (adApi != null && adApi.mOppoIntersVideoListenerSafety.get() == this) {
                                adApi.isShow = false;
                            }
                        }, 1000 * 60L);
                        adListenerObjEmptySafety.ifPresent(listener ->
                                listener.onDisplayed(adImpl.mInterstitialAd));
                    }).ifNotPresent(() -> LogTool.w("OppoInterstitialVideoAdApiImpl",
                            "call onAdShow but oppoInterstitialVideoAdApi is null"));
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
                            listener.onError(adImpl.mInterstitialAd, adError);
                        });
                    }).ifNotPresent(() -> LogTool.w("OppoInterstitialVideoAdApiImpl",
                    "call onAdFailed but oppoInterstitialVideoAdApi is null"));
        }

        @Override
        public void onAdClick() {
            // Clicks change no flags; they are only forwarded to the app listener.
            ObjEmptySafety.ofNullable(adImplReference.get()).ifPresent(adImpl ->
                    adListenerObjEmptySafety.ifPresent(l ->
                            l.onAdClicked(adImplReference.get().mInterstitialAd)))
                    .ifNotPresent(() -> LogTool.w("OppoInterstitialVideoAdApiImpl",
                            "call onAdClick but oppoInterstitialVideoAdApi is null"));
        }
    }
}
