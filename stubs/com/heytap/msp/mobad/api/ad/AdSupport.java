// Stand-in for the store's ad SDK (not the real SDK): shared helpers of the stand-in ad classes:
// posting to the main looper, error constants, prices and placeholder views.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

final class AdSupport {
    static final int ERROR_EMPTY_ID = 10001;
    static final String ERROR_EMPTY_ID_MSG = "placement id is empty";
    static final int ERROR_NO_ACTIVITY = 10003;
    static final String ERROR_NO_ACTIVITY_MSG = "no live activity to show the ad in";

    // Tag of the small close child inside every placeholder ad view.
    static final String CLOSE_TAG = "ad_close";

    private static final Random RANDOM = new Random();

    private AdSupport() {
    }

    // Callbacks always go through the main looper, never run inside the caller's call.
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    static boolean isEmpty(String posId) {
        return posId == null || posId.isEmpty();
    }

    // The price the ad server puts on one served ad: 100..999.
    static int drawEcpm() {
        synchronized (RANDOM) {
            return 100 + RANDOM.nextInt(900);
        }
    }

    static void logPrice(String tag, String what, String posId, int price) {
        Log.i(tag, what + " " + price + " for " + posId);
    }

    static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // A coloured block naming the placement, so a served ad is visible on screen.
    static TextView placeholder(Context context, String posId, int color) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("AD " + posId);
        return view;
    }

    // Ad view = placeholder (child 0) + small close child (child 1, tagged CLOSE_TAG) at top end.
    static FrameLayout adView(Context context, String posId, int color, int width, int height) {
        FrameLayout root = new FrameLayout(context);
        root.addView(placeholder(context, posId, color), new FrameLayout.LayoutParams(width, height));
        TextView close = new TextView(context);
        close.setTag(CLOSE_TAG);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setGravity(Gravity.CENTER);
        close.setContentDescription("close");
        int side = dp(context, 24);
        root.addView(close, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.END));
        return root;
    }

    static View closeChild(FrameLayout adView) {
        return adView.findViewWithTag(CLOSE_TAG);
    }
}
