/*
 * Loads the self-render adapter, takes its SelfRenderData, and registers that data on hand-built
 * layouts. The tests check what gets filled, when the data turns invalid, and how the close
 * control behaves. Load callbacks go to recorder and video callbacks go to mediaRecorder. The
 * CloseControlFactory singleton keeps its per-type and per-placement counters across loads, so
 * tests that depend on whether a close control responds first call nextStrategy in a loop until it
 * returns false.
 */
package com.obvavo.oppoadapter.ad.selfRender;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvavo.ads.AdType;
import com.obvavo.ads.MediaView;
import com.obvavo.ads.SelfRenderAd;
import com.obvavo.ads.SelfRenderAdContainer;
import com.obvavo.ads.SelfRenderBase.SelfRenderData;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.factory3.CloseControlFactory;
import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderAdListener;
import com.obvavo.core.tool.MapWrapper;
import com.obvavo.oppoadapter.R;
import com.obvavo.testing.Recorder;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static com.obvavo.testing.Recorder.await;
import static com.obvavo.testing.Recorder.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The OPPO self-render adapter, made and driven as the aggregator does.
 */
@RunWith(RobolectricTestRunner.class)
public class OppoSelfRenderAdTest {
    private static final CloseControlFactory CLOSE = CloseControlFactory.Companion.getS_INSTANCE();
    private Activity activity;
    private final Recorder recorder = new Recorder();
    private final Recorder mediaRecorder = new Recorder();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private OppoSelfRenderAd load(MapWrapper map) {
        // Adds adType SELF_RENDER to whatever map is given, so callers pass only the placement id
        // and extras.
        OppoSelfRenderAd ad = new OppoSelfRenderAd(activity, map.put("adType", AdType.SELF_RENDER), new SelfRenderAd());
        ad.buildLoadAdConf().setAdListener(recorder.of(SelfRenderAdListener.class))
                .setMediaVideoListener(mediaRecorder.of(MediaVideoListener.class));
        ad.loadAd();
        idle();
        return ad;
    }

    private OppoSelfRenderAd load() {
        return load(MapWrapper.create().put("ad_placement_id", "p1"));
    }

    /** Layout: icon, media, hint, close and a click view; attached to the content if asked. */
    private static class Views {
        SelfRenderAdContainer container;
        MediaView icon, media, hint;
        View close, click, misTouch;
    }

    /**
     * Builds a container holding icon, hint, close, click, mis-touch and media views, optionally
     * attaches it, then registers it with the data; the click view is the only entry in the
     * clickable list.
     */
    private Views fill(SelfRenderData data, boolean attach) {
        Views v = new Views();
        v.container = new SelfRenderAdContainer(activity);
        v.icon = new MediaView(activity);
        v.media = new MediaView(activity);
        v.hint = new MediaView(activity);
        v.close = new View(activity);
        v.click = new View(activity);
        v.misTouch = new View(activity);
        // The mis-touch view carries the mis_touch_correct id from the ads library's resources,
        // and assertResponds checks its visibility.
        v.misTouch.setId(com.obvavo.ads.R.id.mis_touch_correct);
        for (View child : new View[]{v.icon, v.hint, v.close, v.click, v.misTouch}) {
            v.container.addView(child);
        }
        // The 200 px height is what sizes the square image of creative type 3.
        v.container.addView(v.media, new FrameLayout.LayoutParams(400, 200));
        if (attach) {
            attach(v);
        }
        // A container attached before registering is filled at once; a detached one is filled when
        // it is attached.
        data.registerAdContainer(activity, v.container, v.icon, v.media, v.hint, v.close,
                Collections.singletonList(v.click));
        return v;
    }

    private void attach(Views v) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v.container);
    }

    @Test
    public void loadGivesTheServedData() {
        OppoSelfRenderAd ad = load();
        assertEquals(Collections.singletonList("onAdLoaded"), recorder.calls);
        assertTrue(ad.isReady());
        SelfRenderData data = ad.getSelfRenderData().get();
        // The title, description and call-to-action text are all built from the placement id p1.
        assertEquals("Ad p1", data.getAdTitle());
        assertEquals("Description of ad p1", data.getAdDesc());
        assertEquals("Open p1", data.getCtaText());
        // getImage: the first image's URL, else the first icon's (type 3 has no image), null once released.
        assertTrue(((String) data.getImage()).endsWith("/p1/image.png"));
        data.release();
        assertNull(data.getImage());
        assertTrue(((String) load(MapWrapper.create().put("ad_placement_id", "p_3")).getSelfRenderData().get().getImage()).endsWith("/icon.png"));
    }

    /**
     * Waits through Recorder.await until the ImageView's drawable is a BitmapDrawable.
     */
    private static void assertDecoded(View view) throws InterruptedException {
        await(() -> ((ImageView) view).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void fillPutsIconMediaByCreativeTypeAndHint() throws Exception {
        // Each placement p_N is checked against the media expected for creative type N.
        for (int type : new int[]{8, 3, 13, 6}) {
            // The media recorder is cleared for each type, so the type 13 check sees only that
            // fill's playback.
            mediaRecorder.calls.clear();
            SelfRenderData data = load(MapWrapper.create().put("ad_placement_id", "p_" + type)).getSelfRenderData().get();
            Views v = fill(data, true);
            // The layout moved into the SDK's container, which is the container's only child.
            assertEquals(1, v.container.getChildCount());
            ImageView hint = (ImageView) v.hint.getChildAt(0);
            // The hint view shows the obvavo_ad_hint mipmap for every type.
            assertEquals(R.mipmap.obvavo_ad_hint, shadowOf(hint.getDrawable()).getCreatedFromResId());
            if (type == 3) {
                // The square image is laid out once posted.
                assertEquals(0, v.media.getChildCount());
                idle();
                ViewGroup.LayoutParams lp = v.media.getChildAt(0).getLayoutParams();
                assertDecoded(v.media.getChildAt(0));
                assertEquals(180, lp.width); // 90% of the 200 px height
                assertEquals(180, lp.height);
            } else if (type == 8) {
                // Type 8 fills the media view with a youth Banner view.
                assertTrue(v.media.getChildAt(0) instanceof Banner);
            } else if (type == 13) {
                // Type 13 uses the SDK's own MediaView and reports playback start and completion
                // to mediaRecorder.
                assertTrue(v.media.getChildAt(0) instanceof com.heytap.msp.mobad.api.params.MediaView);
                await(() -> mediaRecorder.calls.equals(Arrays.asList("onPlayStart", "onPlayCompletion")));
            } else {
                // Type 6 gets a decoded image.
                assertDecoded(v.media.getChildAt(0));
            }
            assertEquals(1, v.media.getChildCount());
            // Every type puts decoded icon art into the icon view.
            assertDecoded(v.icon.getChildAt(0));
        }
    }

    @Test
    public void clickThenCloseReleasesTheData() {
        while (CLOSE.nextStrategy(AdType.SELF_RENDER, true)) ; // the next show responds
        OppoSelfRenderAd ad = load();
        SelfRenderData data = ad.getSelfRenderData().get();
        Views v = fill(data, true);
        // A click reports onAdClicked and leaves the adapter not ready.
        v.click.performClick();
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked"), recorder.calls);
        assertFalse(ad.isReady());

        // Close reports at once, with no idle, and releases the data, which then turns invalid and
        // has null text.
        v.close.performClick();
        assertEquals("onAdClose", recorder.calls.get(2));
        assertTrue(data.isInvalid());
        assertNull(data.getAdTitle());
    }

    @Test
    public void dataIsInvalidAfterTwoFillsAndWaitsForAttach() {
        SelfRenderData data = load().getSelfRenderData().get();
        fill(data, true);
        assertFalse(data.isInvalid());

        // The second fill, on a detached container, leaves the media empty until attach.
        Views v = fill(data, false);
        assertEquals(0, v.media.getChildCount());
        attach(v);
        // Attaching runs the fill; after this second fill the data is invalid and its texts are
        // null.
        assertEquals(1, v.media.getChildCount());
        assertTrue(data.isInvalid());
        assertNull(data.getAdTitle());
        assertNull(data.getCtaText());

        // The attach listener is gone: attaching again does not wrap the layout again.
        View sdkContainer = v.container.getChildAt(0);
        ((ViewGroup) v.container.getParent()).removeView(v.container);
        // Re-attaching keeps the same SDK container as the only child.
        attach(v);
        assertSame(sdkContainer, v.container.getChildAt(0));
    }

    @Test
    public void destroyAdDropsTheData() {
        OppoSelfRenderAd ad = load();
        SelfRenderData data = ad.getSelfRenderData().get();
        // destroyAd clears the ready state, empties the adapter's holder and invalidates the data
        // it had handed out.
        ad.destroyAd();
        assertFalse(ad.isReady());
        assertFalse(ad.getSelfRenderData().isPresent());
        assertTrue(data.isInvalid());
        assertNull(data.getAdDesc());
    }

    /**
     * A responding close control is clickable with a listener and the mis-touch view is visible;
     * otherwise neither holds and the mis-touch view is GONE.
     */
    private static void assertResponds(Views v, boolean responds) {
        assertEquals(responds, v.close.isClickable());
        assertEquals(responds, v.close.hasOnClickListeners());
        assertEquals(responds ? View.VISIBLE : View.GONE, v.misTouch.getVisibility());
    }

    @Test
    public void closeStrategyTakesMisTouchFromTheMapElseFromTheConf() {
        // "misTouch" 2 for the placement: every 2nd show's close view does not respond
        // (the per-type count, also at its start, would let the 2nd respond).
        MapWrapper map = MapWrapper.create().put("ad_placement_id", "p2").put("misTouch", 2);
        while (CLOSE.nextStrategy("p2", map, true)) ;
        while (CLOSE.nextStrategy(AdType.SELF_RENDER, true)) ;
        // With the counters reset, the first show of placement p2 responds and the second does
        // not, so its close click reports nothing.
        SelfRenderData data = load(map).getSelfRenderData().get();
        assertResponds(fill(data, true), true);
        Views second = fill(data, true);
        assertResponds(second, false);
        second.close.performClick();
        assertFalse(recorder.calls.contains("onAdClose"));

        // Without it the conf's misTouch_SELF_RENDER 3 counts per ad type.
        boolean[] expected = {true, true, false, true};
        // Each load is filled twice and the per-type count runs on across loads: shows 1, 2 and 4
        // respond and show 3 does not.
        for (int i = 0; i < expected.length; i += 2) {
            data = load().getSelfRenderData().get();
            assertResponds(fill(data, true), expected[i]);
            assertResponds(fill(data, true), expected[i + 1]);
        }
    }

    @Test
    public void misTouchViewClosesAndEmptyPlacementFails() {
        while (CLOSE.nextStrategy(AdType.SELF_RENDER, true)) ;
        SelfRenderData data = load().getSelfRenderData().get();
        // Clicking the mis-touch view closes the ad right away, reporting onAdClose and
        // invalidating the data.
        fill(data, true).misTouch.performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdClose"), recorder.calls);
        assertTrue(data.isInvalid());

        recorder.calls.clear();
        // An empty placement id reports onError with code 10001, and the adapter never becomes
        // ready.
        OppoSelfRenderAd ad = load(MapWrapper.create().put("ad_placement_id", ""));
        assertEquals(Collections.singletonList("onError"), recorder.calls);
        assertEquals(10001, ((AdError) recorder.args.get("onError")[1]).getCode());
        assertFalse(ad.isReady());
    }
}
