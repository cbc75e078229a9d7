/*
 * Drives SdkBridge's static entry points with a LynxActivity built in Robolectric and a
 * ConfigServer on port 18089 with the switch on, started and stopped around each test. Outcomes
 * are read from log tags, toasts, started intents and the activity's view tree; scripts() counts
 * script calls through the Cocos2dxJs log tag.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.widget.FrameLayout;

import com.lynx.boot.LynxActivity;
import com.obvavo.ads.BannerAd;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static com.obvavo.testing.Recorder.await;
import static com.obvavo.testing.Recorder.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's start: LynxActivity is started and the script's SdkBridge calls are made.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {
    private ConfigServer configServer;
    private LynxActivity activity;

    @Before
    public void start() {
        configServer = ConfigServer.start(18089, true);
        activity = Robolectric.buildActivity(LynxActivity.class).setup().get();
    }

    @After
    public void stop() {
        configServer.stop();
    }

    /**
     * Each script call logs once under this tag, so the size is the number of script calls so far.
     */
    private static int scripts() {
        return ShadowLog.getLogsForTag("Cocos2dxJs").size();
    }

    @Test
    public void rewardSuccessCallsTheScript() throws Exception {
        // The call returns an empty string at once; the script callback comes later, hence the
        // await.
        assertEquals("", SdkBridge.callJavaFunc("showReward", "1"));
        await(() -> scripts() == 1);
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJs").get(0).msg.contains("window.xiaomiAdCallback.onUserCloseInterstitialFeed()"));

        // Expected to add exactly one more script call.
        SdkBridge.showInterstitialFeed("pos", 1, 2, 3, 4, 5);
        await(() -> scripts() == 2);
    }

    @Test
    public void rewardFailureShowsAToast() throws Exception {
        // A finished activity cannot show the reward, so the failure surfaces as the toast and no
        // script runs.
        activity.finish();
        SdkBridge.callJavaFunc("showReward", "1");
        await(() -> "视频播放失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, scripts());
    }

    @Test
    public void showInsOpensTheAdWithoutCallback() throws Exception {
        SdkBridge.callJavaFunc("showIns", "1");
        await(() -> ShadowLog.getLogsForTag("RewardVideoAd").stream().anyMatch(l -> l.msg.contains("showAd")));
        // One more idle lets anything posted after showAd run before checking that no script was
        // called.
        idle();
        assertEquals(0, scripts());
    }

    @Test
    public void getPtNameShowsTheBanner() throws Exception {
        // The platform name comes back synchronously while the banner loads in the background.
        assertEquals("oppo", SdkBridge.callJavaFunc("getPtName", ""));
        // The adapter logs the banner once it is ready and its price is set.
        await(() -> ShadowLog.getLogsForTag("loadedAd").stream().anyMatch(l -> l.msg.endsWith("platformId = oppo_banner_1")));
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The banner is the last child added to the content view; its child 0 must be attached to
        // the window.
        BannerAd bannerAd = (BannerAd) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bannerAd.getChildAt(0).isAttachedToWindow());
    }

    @Test
    public void showMoregameJumpsToTheLeisureZone() throws Exception {
        SdkBridge.callJavaFunc("showMoregame", "");
        await(() -> ShadowLog.getLogsForTag("GameCenterSDK").stream().anyMatch(l -> l.msg.equals("jumpLeisureSubject")));
    }

    @Test
    public void showYszcOpensThePrivacyPolicy() {
        SdkBridge.callJavaFunc("showYszc", "");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The privacy policy opens as a view intent on its address.
        assertEquals("https://privacy.example.com/policy.html", intent.getDataString());
    }

    @Test
    public void otherEntriesLogAndUnknownReturnsEmpty() {
        SdkBridge.showLargeFeed("pos", 1, 2, 3);
        assertTrue(ShadowLog.getLogsForTag("zack").stream().anyMatch(l -> l.msg.contains("posId:pos")));
        // An unknown function name returns an empty string.
        assertEquals("", SdkBridge.callJavaFunc("nothing", "1"));
    }
}
