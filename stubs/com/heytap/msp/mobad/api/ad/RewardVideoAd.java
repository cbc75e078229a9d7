// Stand-in for the store's ad SDK (not the real SDK): a reward video that, when shown, plays
// through at once: start, reward, complete, close. It needs a live activity to play in.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

import java.util.function.Consumer;

public class RewardVideoAd {
    private static final String TAG = "RewardVideoAd";

    private final Context context;
    private final String posId;
    private final int ecpm = AdSupport.drawEcpm();
    private IRewardVideoAdListener listener;
    private boolean ready;
    private boolean destroyed;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (destroyed) {
            Log.w(TAG, "loadAd after destroyAd ignored, posId=" + posId);
            return;
        }
        ready = false;
        if (AdSupport.isEmpty(posId)) {
            report(l -> l.onAdFailed(AdSupport.ERROR_EMPTY_ID, AdSupport.ERROR_EMPTY_ID_MSG));
            return;
        }
        // The stand-in answers at once, so the fetch timeout never runs out; it is only logged.
        Log.i(TAG, "loadAd posId=" + posId + " fetchTimeout="
                + (params != null ? params.getFetchTimeout() : 0) + "ms");
        AdSupport.post(() -> {
            if (destroyed) {
                return;
            }
            ready = true;
            if (listener != null) {
                listener.onAdSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        if (!isReady()) {
            Log.w(TAG, "showAd ignored: no loaded ad, posId=" + posId);
            return;
        }
        // A video needs a live activity; the ad stays ready for a later show.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            report(l -> l.onVideoPlayError(AdSupport.ERROR_NO_ACTIVITY_MSG));
            return;
        }
        // A served video plays once; another show needs another load.
        ready = false;
        Log.i(TAG, "showAd posId=" + posId);
        // Play time runs from the show call to the close callback.
        long startedAt = SystemClock.uptimeMillis();
        report(l -> l.onVideoPlayStart());
        report(l -> l.onReward());
        report(l -> l.onVideoPlayComplete());
        report(l -> l.onVideoPlayClose(SystemClock.uptimeMillis() - startedAt));
    }

    public int getECPM() {
        return ecpm;
    }

    public void notifyRankWin(int price) {
        AdSupport.logPrice(TAG, "notifyRankWin", posId, price);
    }

    public void setBidECPM(int price) {
        AdSupport.logPrice(TAG, "setBidECPM", posId, price);
    }

    public void destroyAd() {
        Log.i(TAG, "destroyAd posId=" + posId);
        destroyed = true;
        ready = false;
        listener = null;
    }

    // Posts a callback; it is dropped if the ad is destroyed or has no listener by then.
    private void report(Consumer<IRewardVideoAdListener> callback) {
        AdSupport.post(() -> {
            if (!destroyed && listener != null) {
                callback.accept(listener);
            }
        });
    }
}
