/*
 * Holds what the three OPPO template ad types share: the single loaded SDK ad view, the
 * FrameLayout that hosts it, and an AtomicBoolean that blocks a second request while one is in
 * flight. Each subclass registers itself as the INativeTempletAdListener in its constructor.
 * requestAd hands that listener to a new NativeTempletAd, so the subclass callbacks receive the
 * result and are the ones that clear isLoadingFlag.
 */
package com.obvavo.oppoadapter.ad.nativeTemplate;

import android.app.Activity;
import android.widget.FrameLayout;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.obvavo.ads.Ad;
import com.obvavo.ads.AdSafety;
import com.obvavo.ads.AdType;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.core.tool.ObjEmptySafety;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OppoNativeTemplateBase<ObvavoAd extends Ad, ObvavoAdConf extends Ad.LoadAdConf> extends AdSafety<ObvavoAd, ObvavoAdConf,
        NativeTempletAd, OppoNativeTemplateBase<ObvavoAd, ObvavoAdConf>> implements INativeTempletAdListener {

    public static NativeTempletAd mAd;

    protected ObjEmptySafety<INativeTempletAdView> mNativeResultSafety = ObjEmptySafety.createEmpty();
    protected ObjEmptySafety<FrameLayout> mNativeAdContainerSafety = ObjEmptySafety.createEmpty();
    protected AtomicBoolean isLoadingFlag = new AtomicBoolean(false);

    public OppoNativeTemplateBase(Activity activityContext, MapWrapper mapWrapper, ObvavoAd obvavoAd, ObvavoAdConf obvavoAdConf) {
        super(activityContext, mapWrapper, obvavoAd, obvavoAdConf);
    }

    public String getPlacementId() {
        // Reads the placement from the adapter's config map, falling back to an empty string when
        // the key is missing.
        return mapWrapper.opt("ad_placement_id", "");
    }

    public AdType getAdType() {
        return mapWrapper.opt("adType", null);
    }

    public boolean isReady() {
        return isReady;
    }


    /**
     * Builds the template size from the given width and height in dp. This overload leaves
     * isLoadingFlag unchanged.
     */
    protected void requestAd(int nativeAdWidthDp, int nativeAdHeightDp) {
        if (!isLoadingFlag.get()) {
            NativeAdSize nativeAdSize = new NativeAdSize.Builder().setWidthInDp(nativeAdWidthDp).setHeightInDp(nativeAdHeightDp).build();
            new NativeTempletAd(mActivityContext, getPlacementId(), nativeAdSize, mPlatformAdListenerSafety.orElse(null)).loadAd();
        }
    }

    protected void requestAd() {
        if (!isLoadingFlag.get()) {
            // Uses the builder's default size, with no width or height set.
            NativeAdSize nativeAdSize = new NativeAdSize.Builder().build();
            // Set before the load call, so a failure reported inside it clears the flag for good.
            isLoadingFlag.set(true);
            new NativeTempletAd(mActivityContext, getPlacementId(), nativeAdSize, mPlatformAdListenerSafety.orElse(null)).loadAd();
        }
    }
}
