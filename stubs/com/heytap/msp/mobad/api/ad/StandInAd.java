// Stand-in for the store's ad SDK (not the real SDK): what every stand-in ad request shares: its
// placement id and listener, the start and answer of a load, callbacks posted to the main looper
// (dropped once destroyed), and destroyAd.
package com.heytap.msp.mobad.api.ad;

import android.util.Log;

import java.util.function.Consumer;

abstract class StandInAd<L> {
    // How a listener hears a failed load; every listener type names it onAdFailed(int, String).
    interface Failure<T> {
        void report(T listener, int code, String msg);
    }

    final String tag;
    final String posId;
    private final Failure<L> failure;
    L listener;
    boolean loaded;
    boolean destroyed;

    StandInAd(String tag, String posId, L listener, Failure<L> failure) {
        this.tag = tag;
        this.posId = posId;
        this.listener = listener;
        this.failure = failure;
    }

    public void destroyAd() {
        Log.i(tag, "destroyAd posId=" + posId);
        // Pending callbacks are dropped and a served ad can no longer be shown.
        destroyed = true;
        loaded = false;
        listener = null;
    }

    // Start of every load: nothing after destroyAd, the last load is forgotten, and an empty
    // placement id fails. Returns whether the load goes on.
    final boolean beginLoad() {
        if (destroyed) {
            Log.w(tag, "loadAd after destroyAd ignored, posId=" + posId);
            return false;
        }
        loaded = false;
        if (AdSupport.isEmpty(posId)) {
            report(l -> failure.report(l, AdSupport.ERROR_EMPTY_ID, AdSupport.ERROR_EMPTY_ID_MSG));
            return false;
        }
        return true;
    }

    // Answers a load that goes on, on the main looper: unless destroyed by then, the ad counts as
    // loaded, the listener (if any by then) hears ready, then onLoaded runs.
    final void answerLoad(Consumer<L> ready) {
        AdSupport.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = true;
            if (listener != null) {
                ready.accept(listener);
            }
            onLoaded();
        });
    }

    // For an ad that does more once loaded (a banner already on screen shows).
    void onLoaded() {
    }

    // Only a loaded ad that is not destroyed shows; any other show call is logged and ignored.
    final boolean canShow() {
        if (!loaded || destroyed) {
            Log.w(tag, "showAd ignored: no loaded ad, posId=" + posId);
            return false;
        }
        return true;
    }

    // Posts a callback; it is dropped if the ad is destroyed or has no listener by then.
    final void report(Consumer<L> callback) {
        AdSupport.post(() -> {
            if (!destroyed && listener != null) {
                callback.accept(listener);
            }
        });
    }
}
