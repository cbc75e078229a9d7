/*
 * Implements the game's store requests with the ad adapters and the user service. openAd makes,
 * loads and shows a new reward video on each call and turns its callbacks into one boolean for the
 * caller. showBanner creates one banner at the bottom of the activity's content view on first use
 * and reloads it on later calls. showMoreGame hands off to the user service, and showPrivacyPolicy
 * opens an address from the platform conf. Placement ids and that address are read from the
 * platform conf through readConf when needed.
 */
package com.lynx.boot.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvavo.ads.BannerAd;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory3.BaseAdFactory;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.tool.LogTool;
import com.obvavo.oppoadapter.ad.banner.OppoBannerAdApiImpl;
import com.obvavo.oppoadapter.ad.rewardvideo.OppoRewardVideoAdApiImpl;
import com.obvavo.oppoadapter.usercenter.OppoUserCenter;

/**
 * The store's side of the game in this build: the ad adapters and the user service of the store,
 * placement ids and the policy address from the platform conf.
 */
public class OppoLynxSdk extends LynxSdkBase {
    /**
     * Used to build ad views, to post work to the UI thread and to start the policy viewer.
     */
    private final Activity mActivity;
    private final OppoUserCenter mUserCenter = new OppoUserCenter();
    private OppoRewardVideoAdApiImpl mRewardVideoAd;
    private OppoBannerAdApiImpl mBannerAdApi;

    public OppoLynxSdk(Activity activity) {
        mActivity = activity;
        ptName = "oppo";
    }

    /**
     * A key missing from the platform conf gives an empty string.
     */
    private static String readConf(String key) {
        return ObvavoAdConfSyncManager.Companion.getS_INSTANCE().readPlatformConfWithKey(key, "");
    }

    @Override
    public void openAd(String arg, RewardAdCall call) {
        LogTool.d("OppoLynxSdk", "openAd arg = " + arg);
        // A new ad each time, held here so its callbacks outlive this call.
        mRewardVideoAd = new OppoRewardVideoAdApiImpl(mActivity, readConf("rewardPlacementId"), new RewardVideoAd());
        // Local copy, so this call's listener shows this call's ad even after a later openAd has
        // replaced the field.
        OppoRewardVideoAdApiImpl rewardVideoAd = mRewardVideoAd;
        rewardVideoAd.buildLoadAdConf().setAdListener(new RewardVideoAdListener() {
            @Override
            public void onAdLoaded(RewardVideoAd ad) {
                // Shows as soon as loading finishes, so one openAd call is both a load and a show.
                rewardVideoAd.showAd();
            }

            @Override
            public void onAdClicked(RewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoPlayStart(RewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoPlayEnd(RewardVideoAd ad) {
            }

            @Override
            public void onRewardVideoPlayFailed(RewardVideoAd ad, AdError adError) {
                // Play failure and load error both report false, while play end and close report
                // nothing, so the caller hears only of a reward or a failure.
                call.call(false);
            }

            @Override
            public void onRewardVideoClose(RewardVideoAd ad) {
            }

            @Override
            public void onReward(RewardVideoAd ad) {
                // The only path that reports true.
                call.call(true);
            }

            @Override
            public void onError(RewardVideoAd ad, AdError adError) {
                call.call(false);
            }
        });
        // The listener is set on the conf first, so the load's callbacks reach it.
        rewardVideoAd.loadAd();
    }

    @Override
    public void showMoreGame() {
        mUserCenter.jumpLeisureSubject();
    }

    @Override
    public void showBanner() {
        // The script may call from the GL thread; views are added on the UI thread.
        mActivity.runOnUiThread(() -> {
            // The banner view and its adapter are made once; later calls only reload the same
            // banner.
            if (mBannerAdApi == null) {
                BannerAd bannerAd = new BannerAd(mActivity);
                // Full width at the bottom of the content FrameLayout; obtainAcContainer gives
                // null when the content view is not a FrameLayout, and addView would then throw.
                BaseAdFactory.Companion.obtainAcContainer(mActivity).addView(bannerAd, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                mBannerAdApi = new OppoBannerAdApiImpl(mActivity, readConf("bannerPlacementId"), bannerAd);
            }
            mBannerAdApi.loadAd();
        });
    }

    @Override
    public void showPrivacyPolicy() {
        // startActivity throws ActivityNotFoundException when no app handles the VIEW intent for
        // this address.
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(readConf("privacyPolicyUrl"))));
    }
}
