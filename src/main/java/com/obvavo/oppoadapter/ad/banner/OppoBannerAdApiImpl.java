/*
 * Adapts the platform SDK's banner ad to the app's BannerAdApi. Each load that is not blocked
 * builds a fresh platform BannerAd, puts its view into the app-side banner container and requests
 * an ad. A private static listener receives the SDK callbacks, updates the isLoading and isReady
 * flags on the owning instance, and forwards load, close, click and error events to the
 * BannerAdListener held by the config builder. isLoading blocks overlapping loads until onAdReady
 * or onAdFailed clears it. Placement id and ad type are read from the MapWrapper, which is either
 * passed in or built from a placement id string.
 */
package com.obvavo.oppoadapter.ad.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.api.BannerAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.impl.BannerAdConfigBuildImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;
import com.obvavo.oppoadapter.ad.OppoAdLoader;

/**
 * 横幅广告能力实现
 */
public class OppoBannerAdApiImpl implements BannerAdApi {

    /**
     * Config builder returned by buildLoadAdConf and used by loadAd(); each new
     * OppoBannerAdListener takes its app-side listener holder from it.
     */
    private BannerAdConfigBuildImpl bannerAdConfigBuilder;
    /**
     * True from the load request until onAdReady or either onAdFailed; while it is true, loadAd
     * returns at once.
     */
    private boolean isLoading;
    /**
     * Set only by onAdReady; cleared on show, failure, destroy and each rebuild of the platform
     * ad.
     */
    private boolean isReady;
    private Activity mActivityContext;
    /**
     * Holds the listener of the current platform ad; it is replaced together with the ad in
     * createOppoBannerAd.
     */
    private final ObjEmptySafety<OppoBannerAdListener>
            oppoBannerAdListenerObjEmptySafety = ObjEmptySafety.createEmpty();
    private final ObjEmptySafety<BannerAd> bannerAdObjEmptySafety = ObjEmptySafety.createEmpty();

    /**
     * App-side banner container: the platform ad view is added to it, and it is the object passed
     * to every app-side callback.
     */
    private com.obvavo.ads.BannerAd mLyBannerAd;
    private MapWrapper mapWrapper;

    public OppoBannerAdApiImpl(Activity activity, MapWrapper mapWrapper,
                               com.obvavo.ads.BannerAd lyBannerAd) {
        this.bannerAdConfigBuilder = new BannerAdConfigBuildImpl();
        this.isLoading = false;
        this.isReady = false;
        this.mActivityContext = activity;
        this.mapWrapper = mapWrapper;
        this.mLyBannerAd = lyBannerAd;
    }

    /**
     * Convenience constructor that stores the placement id under the "ad_placement_id" key that
     * getPlacementId reads.
     */
    public OppoBannerAdApiImpl(Activity activity, String placementId,
                               com.obvavo.ads.BannerAd lyBannerAd) {
        this(activity, MapWrapper.create().put("ad_placement_id", placementId),
                lyBannerAd);
    }

    /**
     * Rebuilds the platform banner from scratch each time, so every call destroys the previous ad
     * object and drops its listener and resets readiness until a new onAdReady arrives.
     */
    private void createOppoBannerAd() {
        isReady = false;
        // The previous platform ad is released before its holder is overwritten.
        bannerAdObjEmptySafety.ifPresent(BannerAd::destroyAd);
        // The listener is stored before the ad is built, so the lambda below attaches this new
        // listener and not the old one.
        oppoBannerAdListenerObjEmptySafety.set(new OppoBannerAdListener(this));
        bannerAdObjEmptySafety.set(new BannerAd(mActivityContext, getPlacementId()))
                .ifPresent(ad -> {
                    ad.setAdListener(oppoBannerAdListenerObjEmptySafety.get());
                    // Clearing the container first leaves only the new banner view in it after
                    // repeated rebuilds.
                    mLyBannerAd.removeAllViews();
                    mLyBannerAd.addView(ad.getAdView());
                });
    }

    @Override
    public void closeAd() {
        // Closing does not request a new ad. It posts a rebuild to the UI thread, which destroys
        // the current ad, puts a fresh unloaded view in the container and clears isReady.
        ThreadTool.executeOnUiThread(this::createOppoBannerAd);
    }

    @Override
    public void loadAd() {
        loadAd(bannerAdConfigBuilder);
    }

    @Override
    public void loadAd(Ad.LoadAdConf conf) {
        if (isLoading) {
            return;
        }
        createOppoBannerAd();
        // Set before loadAd is requested, so a failure reported inside it clears it for good.
        isLoading = true;
        bannerAdObjEmptySafety.ifPresent(BannerAd::loadAd);
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void destroyAd() {
        // isReady is cleared at once on the calling thread, while the destroy and the view removal
        // are posted to the UI thread; the ad object stays in its holder.
        isReady = false;
        bannerAdObjEmptySafety.ifPresent(ad -> {
            ThreadTool.executeOnUiThread(() -> {
                ad.destroyAd();
                mLyBannerAd.removeAllViews();
            });
        });
    }

    @Override
    public String getPlacementId() {
        // When the map has no placement id, the opt default is returned.
        return mapWrapper.opt("ad_placement_id", "");
    }

    @Override
    public com.obvavo.ads.BannerAd.BannerAdConfigBuilder buildLoadAdConf() {
        return bannerAdConfigBuilder;
    }

    @Override
    public AdType getAdType() {
        // Returns null when the map holds no "adType" entry.
        return mapWrapper.opt("adType", null);
    }

    /**
     * Bridges SDK callbacks to the owning instance's flags and to the app-side BannerAdListener; a
     * new one is made for each rebuild.
     */
    private static class OppoBannerAdListener
            extends AdObjEmptySafetyListener<OppoBannerAdApiImpl, BannerAdListener>
            implements IBannerAdListener {

        public OppoBannerAdListener(OppoBannerAdApiImpl adImpl) {
            super(adImpl, adImpl.bannerAdConfigBuilder.getAdListenerSafety());
        }

        @Override
        public void onAdReady() {
            adImplReference.get().isLoading = false;
            adImplReference.get().isReady = true;
            adListenerObjEmptySafety.ifPresent(listener ->
                    listener.onAdLoaded(adImplReference.get().mLyBannerAd));
            adImplReference.get().bannerAdObjEmptySafety.ifPresent(ad -> {
                // The ad's own eCPM is reported back to the SDK; for example, an eCPM of 500 gives
                // notifyRankWin(499) and setBidECPM(500).
                int ecpm = ad.getECPM();
                ad.notifyRankWin(ecpm - 1);
                ad.setBidECPM(ecpm);
            });
            LogTool.d("loadedAd",
                    "obvavoAdObj = " + adImplReference.get() +
                            "\txiaomiObj = " + adImplReference.get().bannerAdObjEmptySafety.toString() +
                            "\tplatformId = " + adImplReference.get().getPlacementId());
        }

        @Override
        public void onAdClose() {
            // The container is emptied before the app is told of the close; it is wrapped in case
            // the container field is null.
            ObjEmptySafety.ofNullable(adImplReference.get().mLyBannerAd)
                    .ifPresent(ViewGroup::removeAllViews);
            adListenerObjEmptySafety.ifPresent(listener ->
                    listener.onAdClose(adImplReference.get().mLyBannerAd));
            LogTool.d("closeAd",
                    "obvavoAdObj = " + adImplReference.get() +
                            "\txiaomiObj = " + adImplReference.get().bannerAdObjEmptySafety.toString() +
                            "\tplatformId = " + adImplReference.get().getPlacementId());
        }

        @Override
        public void onAdShow() {
            // A shown banner counts as no longer ready, so isReady stays false until another
            // onAdReady.
            adImplReference.get().isReady = false;
        }

        @Override
        @Deprecated
        public void onAdFailed(String s) {
            // The deprecated form only resets the flags; only the int form below reports an error
            // to the app listener.
            adImplReference.get().isLoading = false;
            adImplReference.get().isReady = false;
        }

        @Override
        public void onAdFailed(int errCode, String msg) {
            adImplReference.get().isLoading = false;
            adImplReference.get().isReady = false;
            adListenerObjEmptySafety.ifPresent(listener -> {
                // The SDK code and message are turned into the adapter's AdError only when an app
                // listener is present.
                AdError adError = OppoAdLoader.buildOppoAdapterError(errCode, msg);
                listener.onError(adImplReference.get().mLyBannerAd, adError);
            });
        }

        @Override
        public void onAdClick() {
            adListenerObjEmptySafety.ifPresent(listener ->
                    listener.onAdClicked(adImplReference.get().mLyBannerAd));
        }
    }
}
