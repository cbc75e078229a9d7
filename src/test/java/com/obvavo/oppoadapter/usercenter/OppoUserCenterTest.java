/*
 * Checks OppoUserCenter under Robolectric against a ConfigServer on port 18089, whose
 * anti-addiction flag decides whether login, signature, user info and exit go through
 * GameCenterSDK or a local path. Every callback result is appended to the shared got list, and
 * awaitResults idles the main looper until the list reaches a running total, so each assert reads
 * results by arrival index. A test that never calls serve leaves no server, so the switch cannot
 * be read.
 */
package com.obvavo.oppoadapter.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.nearme.game.sdk.GameCenterSDK;
import com.obvavo.ads.R;
import com.obvavo.user.result.Data;
import com.obvavo.user.result.UserInfoData;

import configserver.ConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obvavo.testing.Recorder.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Oppo user service against the config-server and game-center stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OppoUserCenterTest {
    private ConfigServer configServer;
    private Activity activity;
    private final OppoUserCenter center = new OppoUserCenter();
    /**
     * Holds every callback value in arrival order; indexes in the asserts count all calls made so
     * far in the test.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() {
        // Null when the test never called serve; stopping it frees the fixed port for the next
        // test.
        if (configServer != null) {
            configServer.stop();
        }
    }

    private void serve(boolean antiAddictedSwitch) {
        configServer = ConfigServer.start(18089, antiAddictedSwitch);
    }

    /**
     * The count is the cumulative total, not new results: with one value already in got,
     * awaitResults(2) waits for the second. Fails with "timed out" after 500 polls of 10 ms.
     */
    private void awaitResults(int count) throws InterruptedException {
        await(() -> got.size() == count);
    }

    @Test
    public void switchOnSignsInThroughTheSdkAndAnswersForTheAccount() throws Exception {
        serve(true);
        // The third argument is the skip callback; with the switch on it must not fire, so got[0]
        // is the true from the result callback.
        center.login(activity, got::add, () -> got.add("skip"));
        awaitResults(1);
        assertEquals(true, got.get(0));

        center.getUserSignature(activity, got::add);
        awaitResults(2);
        Data data = (Data) got.get(1);
        assertFalse(data.ssoid.isEmpty());
        // After an SDK sign-in the signature's uid and ssoid are the same non-empty value.
        assertEquals(data.ssoid, data.uid);

        center.getUserInfo(activity, got::add);
        awaitResults(3);
        assertFalse(((UserInfoData) got.get(2)).name.isEmpty());
    }

    @Test
    public void withoutSignInTheSignatureAndUserInfoAreNull() throws Exception {
        serve(true);
        // No login has run, so both lookups answer null.
        center.getUserSignature(activity, got::add);
        awaitResults(1);
        center.getUserInfo(activity, got::add);
        awaitResults(2);
        assertNull(got.get(0));
        assertNull(got.get(1));
    }

    @Test
    public void switchOffSkipsTheSdk() throws Exception {
        serve(false);
        // Prefixing the result with "result" keeps a result from this call apart from "skip"; only
        // "skip" arrives. The two-argument login that follows reports true directly.
        center.login(activity, b -> got.add("result" + b), () -> got.add("skip"));
        awaitResults(1);
        center.login(activity, got::add);
        awaitResults(2);
        assertEquals("skip", got.get(0));
        assertEquals(true, got.get(1));

        center.getUserSignature(activity, got::add);
        awaitResults(3);
        Data data = (Data) got.get(2);
        // With the SDK skipped, the signature carries "def" in both fields.
        assertEquals("def", data.uid);
        assertEquals("def", data.ssoid);

        center.getUserInfo(activity, got::add);
        awaitResults(4);
        assertNull(got.get(3));

        // No GameCenterSDK log line at all shows the SDK was never touched.
        assertTrue(ShadowLog.getLogsForTag("GameCenterSDK").isEmpty());
    }

    @Test
    public void unreadableSwitchCountsAsOn() throws Exception {
        // No serve here, so the switch cannot be read and the SDK path is expected.
        center.login(activity, got::add, () -> got.add("skip"));
        awaitResults(1);
        assertEquals(true, got.get(0));
        assertTrue(ShadowLog.getLogsForTag("GameCenterSDK").stream().anyMatch(l -> l.msg.startsWith("doLogin signed in")));
    }

    @Test
    public void signInFailureReportsFalse() throws Exception {
        serve(true);
        // Run first so the adapter's own SDK init has happened before the secret is blanked below;
        // its result at got[0] is not checked.
        center.getUserSignature(activity, got::add);
        awaitResults(1);
        // The SDK loses its secret after the adapter initialised it, so doLogin fails.
        GameCenterSDK.init("", activity);
        center.login(activity, got::add, () -> got.add("skip"));
        awaitResults(2);
        // Index 1, because got[0] holds the signature result.
        assertEquals(false, got.get(1));
    }

    @Test
    public void switchOnExitsThroughTheSdk() throws Exception {
        serve(true);
        center.exitGame(activity, got::add);
        awaitResults(1);
        assertEquals(true, got.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void switchOffAsksWithTheExitDialog() throws Exception {
        serve(false);
        center.exitGame(activity, got::add);
        // Nothing reaches got until a button is clicked, so this waits on the dialog itself rather
        // than on a result count.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.findViewById(R.id.agree).performClick();
        assertEquals(List.of(false), got);
        assertFalse(first.isShowing());
        assertFalse(activity.isFinishing());

        center.exitGame(activity, got::add);
        // getLatestDialog still returns the first dialog until the new one exists, so wait for a
        // different instance.
        await(() -> ShadowDialog.getLatestDialog() != first);
        ShadowDialog.getLatestDialog().findViewById(R.id.refuse).performClick();
        assertEquals(List.of(false, true), got);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    private void assertOpenedStore(String store) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
        assertEquals(store, intent.getPackage());
    }

    @Test
    public void reviewPageOpensTheFirstInstalledStore() {
        // With no store installed it returns false, shows the toast and starts no activity.
        assertFalse(center.openStoreReviewPage(activity));
        assertEquals("您未安装应用商店", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        install("com.heytap.market");
        assertTrue(center.openStoreReviewPage(activity));
        assertOpenedStore("com.heytap.market");

        // The second package is now chosen although the first is still installed, so it comes
        // earlier in the order the stores are checked.
        install("com.oppo.market");
        assertTrue(center.openStoreReviewPage(activity));
        assertOpenedStore("com.oppo.market");
    }
}
