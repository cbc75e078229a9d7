/*
 * Builds each oppo ad adapter from a MapWrapper holding the placement id and ad type, hooks a
 * Recorder-made listener onto its load conf, and drives loadAd, showAd, closeAd and destroyAd as
 * the aggregator would. One Recorder serves every adapter in a test, so assertCalls checks the
 * whole ordered sequence of callback names, and args holds each callback's arguments by name.
 * Results are read after idle(), except where a test checks what has already happened before it.
 */
package com.obvavo.oppoadapter.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.obvavo.ads.AdType;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.RewardVideoAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.ads.listen.RewardVideoAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.oppoadapter.ad.banner.OppoBannerAdApiImpl;
import com.obvavo.oppoadapter.ad.interstitial.OppoInterstitialAdApiImpl;
import com.obvavo.oppoadapter.ad.interstitial.OppoInterstitialVideoAdApiImpl;
import com.obvavo.oppoadapter.ad.rewardvideo.OppoRewardVideoAdApiImpl;
import com.obvavo.testing.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import static com.obvavo.testing.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The oppo ad adapters, made and driven as the aggregator does, against the stand-in ad SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {
    private Activity activity;
    private final Recorder rec = new Recorder();
    private BannerAd bannerAd;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bannerAd = new BannerAd(activity);
        // Attached before each test so banner adapters add their views to a live window and close
        // controls can be found by tag.
        activity.addContentView(bannerAd, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the two keys every adapter reads; the reward test adds ad_time_out_key on top.
     */
    private static MapWrapper map(String id, AdType type) {
        return MapWrapper.create().put("ad_placement_id", id).put("adType", type);
    }

    private OppoBannerAdApiImpl banner(String id) {
        OppoBannerAdApiImpl api = new OppoBannerAdApiImpl(activity, map(id, AdType.BANNER), bannerAd);
        // Every helper sets the listener on the conf after construction and before any loadAd.
        api.buildLoadAdConf().setAdListener(rec.of(BannerAdListener.class));
        return api;
    }

    private OppoInterstitialAdApiImpl inters(String id) {
        OppoInterstitialAdApiImpl api = new OppoInterstitialAdApiImpl(activity, map(id, AdType.INTERSTITIAL), new InterstitialAd());
        api.buildLoadAdConf().setAdListener(rec.of(InterstitialAdListener.class));
        return api;
    }

    private OppoInterstitialVideoAdApiImpl video(String id) {
        OppoInterstitialVideoAdApiImpl api = new OppoInterstitialVideoAdApiImpl(activity, map(id, AdType.INTERSTITIAL_VIDEO), new InterstitialAd());
        api.buildLoadAdConf().setAdListener(rec.of(InterstitialAdListener.class));
        return api;
    }

    /**
     * Takes a whole map so a test can add extra keys such as the fetch timeout.
     */
    private OppoRewardVideoAdApiImpl reward(MapWrapper map) {
        OppoRewardVideoAdApiImpl api = new OppoRewardVideoAdApiImpl(activity, map, new RewardVideoAd());
        api.buildLoadAdConf().setAdListener(rec.of(RewardVideoAdListener.class));
        return api;
    }

    private int count(String call) {
        return Collections.frequency(rec.calls, call);
    }

    /**
     * Exact ordered match, so an extra, missing or reordered callback fails the test.
     */
    private void assertCalls(String... calls) {
        assertEquals(Arrays.asList(calls), rec.calls);
    }

    @Test
    public void bannerLoadsIntoTheBannerAdAndReportsClickAndClose() {
        banner("p1").loadAd();
        idle();
        assertEquals(1, bannerAd.getChildCount());
        // The first argument of onAdLoaded is the BannerAd the adapter was built with.
        assertSame(bannerAd, rec.args.get("onAdLoaded")[0]);
        bannerAd.getChildAt(0).performClick();
        idle();
        // The close control is found by its ad_close tag; clicking it reports onAdClose and
        // removes the ad view.
        bannerAd.findViewWithTag("ad_close").performClick();
        idle();
        assertCalls("onAdLoaded", "onAdClicked", "onAdClose");
        assertEquals(0, bannerAd.getChildCount());
    }

    @Test
    public void bannerCloseAdSwapsInAFreshViewAndDestroyEmptiesIt() {
        OppoBannerAdApiImpl api = banner("p1");
        api.loadAd();
        idle();
        View loaded = bannerAd.getChildAt(0);
        // Unlike the close control, closeAd leaves one child, but it is a different view object
        // from the loaded one.
        api.closeAd();
        idle();
        assertEquals(1, bannerAd.getChildCount());
        assertNotSame(loaded, bannerAd.getChildAt(0));
        api.destroyAd();
        idle();
        assertEquals(0, bannerAd.getChildCount());
    }

    /**
     * Removes the onError arguments after reading them, so the next adapter's check reads its own
     * error; argument 1 is the AdError.
     */
    private void assertError10001() {
        idle();
        assertEquals(10001, ((AdError) rec.args.remove("onError")[1]).getCode());
    }

    @Test
    public void emptyPlacementIdReportsTheSdkErrorCode() {
        // Each adapter passes an empty id on to the SDK and reports its code 10001 through
        // onError.
        banner("").loadAd();
        assertError10001();
        inters("").loadAd();
        assertError10001();
        video("").loadAd();
        assertError10001();
        reward(map("", AdType.REWARD_VIDEO)).loadAd();
        assertError10001();
        assertCalls("onError", "onError", "onError", "onError");
    }

    @Test
    public void interstitialShowsClicksAndDismisses() {
        OppoInterstitialAdApiImpl api = inters("p1");
        api.loadAd();
        idle();
        // The count is already 2 with no idle in between, so a load while an ad is ready reports
        // onAdLoaded at once.
        api.loadAd();
        assertEquals(2, count("onAdLoaded"));
        api.showAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View close = dialog.getWindow().getDecorView().findViewWithTag("ad_close");
        ((View) close.getParent()).performClick();
        // The click on the close control's parent reports onAdClicked, not a close.
        idle();
        // isShow blocks a new load while the ad is on screen.
        api.loadAd();
        idle();
        // Only this click closes the dialog with onDismissed; the load made while the ad was shown
        // added no onAdLoaded.
        close.performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertCalls("onAdLoaded", "onAdLoaded", "onDisplayed", "onAdClicked", "onDismissed");
    }

    @Test
    public void interstitialVideoPlaysThroughToDismissed() {
        OppoInterstitialVideoAdApiImpl api = video("p1");
        api.loadAd();
        idle();
        api.loadAd();
        // With no user action, one idle plays the video through from onDisplayed to onDismissed.
        api.showAd();
        idle();
        assertCalls("onAdLoaded", "onAdLoaded", "onDisplayed", "onDismissed");
        // After dismissal a load is accepted again and reports a third onAdLoaded.
        api.loadAd();
        idle();
        assertEquals(3, count("onAdLoaded"));
    }

    @Test
    public void rewardVideoLoadsWithTimeoutAndPlaysThrough() throws InterruptedException {
        // The timeout goes in the map under ad_time_out_key and shows up as fetchTimeout=5000ms in
        // the RewardVideoAd log.
        OppoRewardVideoAdApiImpl api = reward(map("p1", AdType.REWARD_VIDEO).put("ad_time_out_key", 5000));
        // The script asks from the GL thread; a second ask before the first load starts is ignored.
        Thread gl = new Thread(() -> {
            api.loadAd();
            api.loadAd();
        });
        // join makes sure both calls have returned on the other thread before the main looper is
        // idled.
        gl.start();
        gl.join();
        idle();
        assertTrue(ShadowLog.getLogsForTag("RewardVideoAd").stream().anyMatch(l -> l.msg.contains("fetchTimeout=5000ms")));
        api.showAd();
        idle();
        // A single onAdLoaded confirms the second request was dropped; show then runs start,
        // reward, end and close in that order.
        assertCalls("onAdLoaded", "onRewardVideoPlayStart", "onReward", "onRewardVideoPlayEnd", "onRewardVideoClose");
    }

    @Test
    public void rewardVideoShownFromAFinishingActivityFailsToPlay() {
        OppoRewardVideoAdApiImpl api = reward(map("p1", AdType.REWARD_VIDEO));
        api.loadAd();
        idle();
        // After finishing, the adapter has no live activity to play in, so show reports
        // onRewardVideoPlayFailed instead of playing.
        activity.finish();
        api.showAd();
        idle();
        assertCalls("onAdLoaded", "onRewardVideoPlayFailed");
        assertTrue(((AdError) rec.args.get("onRewardVideoPlayFailed")[1]).getMessage().contains("no live activity"));
    }

    @Test
    public void bannerLoadWhileLoadingIsIgnored() {
        OppoBannerAdApiImpl api = banner("p1");
        api.loadAd();
        // The banner view is already added before any idle, so it can be compared after the second
        // load.
        View first = bannerAd.getChildAt(0);
        api.loadAd();
        assertSame(first, bannerAd.getChildAt(0));
        idle();
        // Only one onAdLoaded even after idle, because the second load did nothing.
        assertCalls("onAdLoaded");
    }
}
