/*
 * Wraps the ad SDK's SplashAd behind the app's SplashAdApi. loadAd builds a branded bottom strip,
 * packs it with a timeout into SplashAdParams, and creates the SDK splash ad with a listener, all
 * on the UI thread. The nested listener passes SDK callbacks to the SplashAdListener held by the
 * shared config builder, handing back the caller's own com.obvavo.ads.SplashAd. Placement id,
 * title, description, timeout and ad type are all read from the MapWrapper. The created SDK ad
 * sits in an empty-safe holder so that destroyAd, dismissal and a 10-second timer can each tear it
 * down.
 */
package com.obvavo.oppoadapter.ad.splash;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.obvavo.ads.Ad;
import com.obvavo.ads.AdType;
import com.obvavo.ads.api.SplashAdApi;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.impl.SplashAdConfigBuilderImpl;
import com.obvavo.ads.listen.AdObjEmptySafetyListener;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.core.tool.Enhance;
import com.obvavo.core.tool.ImageTool;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;
import com.obvavo.core.tool.ThreadTool;
import com.obvavo.oppoadapter.R;
import com.obvavo.oppoadapter.ad.OppoAdLoader;

public class OppoSplashAdApiImpl implements SplashAdApi {
    private Activity activityContext;
    private MapWrapper mapWrapper;

    /**
     * Ad object the caller owns; it is the one passed to every listener callback, never the SDK
     * ad.
     */
    private com.obvavo.ads.SplashAd mSplashAd; //供外部使用
    /**
     * Returned by buildLoadAdConf; the nested listener reads its listener holder when it is built,
     * so the caller's SplashAdListener must be set on it before loadAd.
     */
    private SplashAdConfigBuilderImpl mSplashAdConfigBuilder = new SplashAdConfigBuilderImpl();

    private boolean isReady = false; //是否加载成功
    /**
     * Replaced on each loadAd; empty until the first load has run on the UI thread.
     */
    private final ObjEmptySafety<SplashAd> mOppoSplashAdSafety = ObjEmptySafety.createEmpty();
    private final ObjEmptySafety<OppoSplashAdListener> mOppoSplashAdListenerSafety = ObjEmptySafety.createEmpty();

    public OppoSplashAdApiImpl(Activity activityContext, MapWrapper mapWrapper,
                               com.obvavo.ads.SplashAd splashAd) {
        this.activityContext = activityContext;
        this.mapWrapper = mapWrapper;
        this.mSplashAd = splashAd;
    }

    public OppoSplashAdApiImpl(Activity activityContext, String adPlacementId,
                               com.obvavo.ads.SplashAd splashAd) {
        // Stores the id under "ad_placement_id", the same key getPlacementId reads.
        this(activityContext, MapWrapper.create().put("ad_placement_id", adPlacementId), splashAd);
    }

    @Override
    public void loadAd() {
        loadAd(mSplashAdConfigBuilder);
    }

    @Override
    public void loadAd(Ad.LoadAdConf loadAdConf) {
        // Inflating views and creating the SDK ad must happen on the UI thread, so the whole load
        // is posted through the activity.
        activityContext.runOnUiThread(() -> {
            View splashBottomView = LayoutInflater.from(activityContext)
                    .inflate(R.layout.oppo_splash_bottom_content, null);
            // Each optional view is looked up and cast only when its type matches; a missing or
            // wrong-typed view is silently skipped, so the layout may omit any of the three.
            ObjEmptySafety.ofNullable(splashBottomView.findViewById(R.id.oppo_splash_icon))
                    .map(v -> (v instanceof ImageView) ? (ImageView)v : null)
                    .ifPresent(v -> {
                        // Any failure while loading the app icon is swallowed, so the splash still
                        // loads without it.
                        try {
                            int iconRid = activityContext.getApplicationInfo().icon;
                            ImageTool.showImage(activityContext, Integer.valueOf(iconRid), v);
                        } catch (Throwable e) {
                        }
                    });

            ObjEmptySafety.ofNullable(splashBottomView.findViewById(R.id.oppo_splash_app_name))
                    .map(v -> (v instanceof TextView) ? (TextView)v : null)
                    .ifPresent(v -> {
                        // Falls back to the sdk_name string resource when the map has no
                        // "splash_ad_title_key".
                        String title = mapWrapper.opt("splash_ad_title_key",
                                activityContext.getString(R.string.sdk_name));
                        v.setText(title);
                    });

            ObjEmptySafety.ofNullable(splashBottomView.findViewById(R.id.oppo_splash_app_desc))
                    .map(v -> (v instanceof TextView) ? (TextView)v : null)
                    .ifPresent(v -> {
                        String desc = mapWrapper.opt("splash_ad_desc_key", "");
                        v.setText(desc);
                    });

            // Fetch timeout is in milliseconds, defaulting to 3000 when "ad_time_out_key" is
            // absent.
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(mapWrapper.opt("ad_time_out_key", 3000))
                    .setBottomArea(splashBottomView)
                    .setShowPreLoadPage(false)
                    .build();

            // The listener is created before the ad because the SDK constructor takes it.
            mOppoSplashAdListenerSafety.set(new OppoSplashAdListener(this));
            // set returns the holder, so ifPresent schedules a destroy 10,000 ms after creation,
            // run through Enhance.tryCatchRun.
            mOppoSplashAdSafety.set(new SplashAd(activityContext,
                    getPlacementId(), mOppoSplashAdListenerSafety.get(), splashAdParams))
                    .ifPresent(v -> {
                        //10秒后手动销毁开屏广告
                        ThreadTool.executeOnUiThreadDelay(
                                () -> Enhance.tryCatchRun(v::destroyAd), 10 * 1000);
                    });
        });
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void destroyAd() {
        // No-op when no ad has been created yet; otherwise destroys on the UI thread.
        this.activityContext.runOnUiThread(() -> mOppoSplashAdSafety.ifPresent(SplashAd::destroyAd));
    }

    @Override
    public String getPlacementId() {
        // Empty string when no placement id was supplied.
        return mapWrapper.opt("ad_placement_id", "");
    }

    @Override
    public AdType getAdType() {
        // Null when the map has no "adType" entry.
        return mapWrapper.opt("adType", null);
    }

    @Override
    public com.obvavo.ads.SplashAd.SplashAdConfigBuilder buildLoadAdConf() {
        return mSplashAdConfigBuilder;
    }

    /**
     * Static, so it reaches the outer adapter only through adImplReference; every handled callback
     * returns early once that reference is cleared.
     */
    private static class OppoSplashAdListener extends AdObjEmptySafetyListener<OppoSplashAdApiImpl, SplashAdListener> implements ISplashAdListener {

        public OppoSplashAdListener(OppoSplashAdApiImpl adImpl) {
            // Listener target comes from the config builder's holder, so callbacks reach whatever
            // SplashAdListener the caller set there.
            super(adImpl, adImpl.mSplashAdConfigBuilder.getSplashAdListenerSafety());
        }

        @Override
        public void onAdDismissed() {
            if(adImplReference.get() == null){
                return;
            }
            // The SDK ad is destroyed before the caller hears onDismissed.
            adImplReference.get().destroyAd();
            adListenerObjEmptySafety.ifPresent(v -> v.onDismissed(adImplReference.get().mSplashAd));
        }

        @Override
        public void onAdFailed(String s) {

        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdShow(String s) {
            if(adImplReference.get() == null){
                return;
            }
            adListenerObjEmptySafety.ifPresent(v -> v.onDisplayed(adImplReference.get().mSplashAd));
        }

        @Override
        public void onAdFailed(int code, String msg) {
            if(adImplReference.get() == null){
                return;
            }
            adListenerObjEmptySafety.ifPresent(v -> {
                // SDK code and message are turned into the app's AdError by OppoAdLoader.
                AdError adError = OppoAdLoader.buildOppoAdapterError(code, msg);
                v.onError(adImplReference.get().mSplashAd, adError);
            });
        }

        @Override
        public void onAdClick() {
            if(adImplReference.get() == null){
                return;
            }
            adListenerObjEmptySafety.ifPresent(v -> v.onAdClicked(adImplReference.get().mSplashAd));
        }
    }
}
