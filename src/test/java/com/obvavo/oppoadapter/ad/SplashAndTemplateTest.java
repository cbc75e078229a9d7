/*
 * Drives the splash adapter and the banner, interstitial and express native template adapters
 * through load, show and close on a fresh Activity. It checks the views they put into the window
 * and the callbacks a Recorder collects. Timing checks advance the main looper's clock with
 * idleFor instead of waiting, so delayed closes and the splash display time can be tested to the
 * millisecond. Sizes are checked as fractions of the display height read from the WindowManager.
 */
package com.obvavo.oppoadapter.ad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvavo.ads.AdType;
import com.obvavo.ads.BannerAd;
import com.obvavo.ads.InterstitialAd;
import com.obvavo.ads.NativeAd;
import com.obvavo.ads.SplashAd;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.listen.BannerAdListener;
import com.obvavo.ads.listen.InterstitialAdListener;
import com.obvavo.ads.listen.NativeAdListener;
import com.obvavo.ads.listen.SplashAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.oppoadapter.R;
import com.obvavo.oppoadapter.ad.nativeTemplate.OppoNativeTemplateBannerAd;
import com.obvavo.oppoadapter.ad.nativeTemplate.OppoNativeTemplateExpressAd;
import com.obvavo.oppoadapter.ad.nativeTemplate.OppoNativeTemplateIntersAd;
import com.obvavo.oppoadapter.ad.splash.OppoSplashAdApiImpl;
import com.obvavo.testing.Recorder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static com.obvavo.testing.Recorder.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash and native template adapters, made and driven as the aggregator does.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAndTemplateTest {
    private Activity activity;
    /**
     * The activity's android.R.id.content frame, where banners and express ads are attached or
     * looked for.
     */
    private FrameLayout content;
    private final Recorder recorder = new Recorder();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static MapWrapper conf(AdType type) {
        return MapWrapper.create().put("ad_placement_id", "p1").put("adType", type);
    }

    /**
     * Advances the main looper clock by ms and runs each post that is due by then.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Display height in pixels, the base for the 0.155 banner height and the 0.2 express margin
     * checks.
     */
    private int height() {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    private void assertCalls(String... names) {
        assertEquals(Arrays.asList(names), recorder.calls);
    }

    @Test
    public void splashShowsBottomAreaThenDismissesAfterDisplayTime() {
        SplashAd ad = new SplashAd();
        OppoSplashAdApiImpl splash = new OppoSplashAdApiImpl(activity,
                conf(AdType.SPLASH).put("splash_ad_desc_key", "desc"), ad);
        splash.buildLoadAdConf().setAdListener(recorder.of(SplashAdListener.class));
        // Loading alone shows the splash, with no showAd call.
        splash.loadAd();
        idle();
        // With no title key, the icon is the launcher mipmap and the name is the sdk_name string.
        ImageView icon = activity.findViewById(R.id.oppo_splash_icon);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.sdk_name),
                ((TextView) activity.findViewById(R.id.oppo_splash_app_name)).getText().toString());
        assertEquals("desc", ((TextView) activity.findViewById(R.id.oppo_splash_app_desc)).getText().toString());
        // onDisplayed comes once loading finishes, with the SplashAd as its first argument.
        assertCalls("onDisplayed");
        assertSame(ad, recorder.args.get("onDisplayed")[0]);

        // One minute is past the display time, so the splash dismisses and its views leave the
        // activity.
        idleFor(60_000);
        assertCalls("onDisplayed", "onDismissed");
        assertSame(ad, recorder.args.get("onDismissed")[0]);
        assertNull("platform ad destroyed", activity.findViewById(R.id.oppo_splash_icon));
    }

    @Test
    public void splashTitleComesFromTheConf() {
        // splash_ad_title_key replaces the sdk_name text in the name view.
        new OppoSplashAdApiImpl(activity, conf(AdType.SPLASH).put("splash_ad_title_key", "T"), new SplashAd()).loadAd();
        idle();
        assertEquals("T", ((TextView) activity.findViewById(R.id.oppo_splash_app_name)).getText().toString());
    }

    private OppoNativeTemplateBannerAd banner(BannerAd bannerAd) {
        OppoNativeTemplateBannerAd ad = new OppoNativeTemplateBannerAd(activity, conf(AdType.BANNER), bannerAd);
        ad.buildLoadAdConf().setAdListener(recorder.of(BannerAdListener.class));
        ad.loadAd();
        idle();
        return ad;
    }

    @Test
    public void attachedBannerFillsAndClosesOneSecondAfterAClick() {
        BannerAd bannerAd = new BannerAd(activity);
        content.addView(bannerAd);
        banner(bannerAd);
        assertCalls("onAdLoaded");
        // The adapter puts one FrameLayout container into the BannerAd and puts the ad view inside
        // it.
        FrameLayout container = (FrameLayout) bannerAd.getChildAt(0);
        assertEquals(View.VISIBLE, container.getVisibility());

        container.getChildAt(0).performClick();
        idle();
        assertCalls("onAdLoaded", "onAdClicked");
        // At 999 ms after the click the container is still shown; the next 1 ms reaches the 1000
        // ms delay, which reports onAdClose with the BannerAd and hides the container with GONE
        // rather than removing it.
        idleFor(999);
        assertEquals(View.VISIBLE, container.getVisibility());
        idleFor(1);
        assertCalls("onAdLoaded", "onAdClicked", "onAdClose");
        assertSame(bannerAd, recorder.args.get("onAdClose")[0]);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void eachBannerLoadShowsItsOwnAdInTheOneContainer() {
        BannerAd bannerAd = new BannerAd(activity);
        content.addView(bannerAd);
        OppoNativeTemplateBannerAd ad = banner(bannerAd);
        ViewGroup container = (ViewGroup) bannerAd.getChildAt(0);
        View first = container.getChildAt(0);
        // Two more loads still leave one container holding one ad, but it is not the first ad's
        // view.
        ad.loadAd();
        idle();
        ad.loadAd();
        idle();
        assertCalls("onAdLoaded", "onAdLoaded", "onAdLoaded");
        assertEquals(1, bannerAd.getChildCount());
        assertEquals(1, container.getChildCount());
        assertNotSame(first, container.getChildAt(0));

        // Measured at an exact 1000 px width and at most the display height, the container is
        // 15.5% of the display height, for example 310 px on a 2000 px display.
        bannerAd.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height(), View.MeasureSpec.AT_MOST));
        bannerAd.layout(0, 0, 1000, bannerAd.getMeasuredHeight());
        assertEquals((int) (0.155F * height()), container.getHeight());
    }

    @Test
    public void detachedBannerFillsWhenAddedToTheContent() {
        BannerAd bannerAd = new BannerAd(activity);
        banner(bannerAd);
        assertCalls("onAdLoaded");
        // Loaded while detached, the BannerAd stays empty until it is attached.
        assertEquals(0, bannerAd.getChildCount());

        // Attaching fills it straight away, with no idle, and sets the container height to 15.5%
        // of the display height.
        content.addView(bannerAd);
        assertEquals(1, bannerAd.getChildCount());
        ViewGroup container = (ViewGroup) bannerAd.getChildAt(0);
        assertEquals((int) (0.155F * height()), container.getLayoutParams().height);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialShowsInANonCancelableDialogAndCloses() {
        InterstitialAd ad = new InterstitialAd();
        OppoNativeTemplateIntersAd inters = new OppoNativeTemplateIntersAd(activity, conf(AdType.INTERSTITIAL), ad);
        inters.buildLoadAdConf().setAdListener(recorder.of(InterstitialAdListener.class));
        inters.loadAd();
        idle();
        assertCalls("onAdLoaded");

        inters.showAd();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is not cancelable, so the back key does not dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertCalls("onAdLoaded", "onDisplayed");

        // The close control sits in the dialog's content under the ad_close tag; clicking it hides
        // the dialog and reports onDismissed with the InterstitialAd.
        dialog.findViewById(android.R.id.content).findViewWithTag("ad_close").performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertCalls("onAdLoaded", "onDisplayed", "onDismissed");
        assertSame(ad, recorder.args.get("onDismissed")[0]);
    }

    /**
     * Unlike the banner helper, this one does not load, so a test can show first or change the
     * conf before loading.
     */
    private OppoNativeTemplateExpressAd express(MapWrapper map) {
        OppoNativeTemplateExpressAd ad = new OppoNativeTemplateExpressAd(activity, map, new NativeAd());
        ad.buildLoadAdConf().setAdListener(recorder.of(NativeAdListener.class));
        return ad;
    }

    private AdError error() {
        return (AdError) recorder.args.get("onError")[1];
    }

    @Test
    public void expressShowsAtTheDefaultTopMarginOnceReady() {
        OppoNativeTemplateExpressAd ad = express(conf(AdType.NATIVE));
        // Showing before any load fails at once, with no idle, and reports the shared AD_NOT_READY
        // error.
        ad.showAd();
        assertCalls("onError");
        assertSame(AdError.AD_NOT_READY, error());

        ad.loadAd();
        idle();
        ad.showAd();
        idle();
        assertCalls("onError", "onAdLoaded", "onDisplayed");
        FrameLayout root = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, root.getVisibility());
        // Without conf layout params the top margin is 20% of the display height, for example 400
        // px on a 2000 px display; the express ad is the last child of the content.
        assertEquals((int) (height() * 0.2f), ((FrameLayout.LayoutParams) root.getLayoutParams()).topMargin);
        // Its close control reports onAdClose, not onDismissed.
        root.findViewWithTag("ad_close").performClick();
        idle();
        assertCalls("onError", "onAdLoaded", "onDisplayed", "onAdClose");
    }

    @Test
    public void expressReportsAdShownWhenShownAndReadyAgain() {
        // showAd clears isReady and loadAd hides the ad, so only a load landing after the show
        // makes it ready while shown.
        OppoNativeTemplateExpressAd ad = express(conf(AdType.NATIVE));
        ad.loadAd();
        idle();
        // The second load is still in flight when showAd runs, so it lands after the show.
        ad.loadAd();
        ad.showAd();
        idle();
        assertTrue(ad.isShow() && ad.isReady());
        // Showing an ad that is already shown fails with the shared AD_SHOWN error.
        ad.showAd();
        assertSame(AdError.AD_SHOWN, error());
    }

    @Test
    public void expressTakesTheTopMarginFromConfLayoutParams() {
        OppoNativeTemplateExpressAd ad = express(conf(AdType.NATIVE));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(1, 1);
        lp.topMargin = 37;
        // Set on the conf before loading, these params give the shown root its topMargin of 37;
        // the 1 by 1 size is not checked.
        ad.buildLoadAdConf().setLayoutParams(lp);
        ad.loadAd();
        idle();
        ad.showAd();
        // No idle is needed, because showAd adds the root view at once.
        View root = content.getChildAt(content.getChildCount() - 1);
        assertEquals(37, ((FrameLayout.LayoutParams) root.getLayoutParams()).topMargin);
    }

    @Test
    public void emptyPlacementIdIsForwardedAndALoadWhileLoadingIsIgnored() {
        // The map has no ad_placement_id key at all.
        OppoNativeTemplateExpressAd ad = express(MapWrapper.create().put("adType", AdType.NATIVE));
        ad.loadAd();
        // A second load while the first is loading reports no second error.
        ad.loadAd();
        idle();
        assertCalls("onError");
        assertEquals(10001, error().getCode());
        // The message has the oppo: prefix form that OppoAdLoader.buildOppoAdapterError builds.
        assertEquals("oppo: placement id is empty", error().getMessage());

        // Once the first load has failed, a new load is accepted and fails again.
        ad.loadAd();
        idle();
        assertCalls("onError", "onError");
    }
}
