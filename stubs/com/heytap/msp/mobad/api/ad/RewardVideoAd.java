// Stand-in for the store's ad SDK (not the real SDK): a reward video that, when shown, plays
// through at once: start, reward, complete, close. It needs a live activity to play in.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd extends BiddingAd<IRewardVideoAdListener> {
    private static final String TAG = "RewardVideoAd";

    private final Context context;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        super(TAG, posId, listener, IRewardVideoAdListener::onAdFailed);
        this.context = context;
    }

    public void loadAd(RewardVideoAdParams params) {
        if (!beginLoad()) {
            return;
        }
        // The stand-in answers at once, so the fetch timeout never runs out; it is only logged.
        Log.i(TAG, "loadAd posId=" + posId + " fetchTimeout="
                + (params != null ? params.getFetchTimeout() : 0) + "ms");
        answerLoad(l -> l.onAdSuccess());
    }

    public boolean isReady() {
        return loaded && !destroyed;
    }

    public void showAd() {
        if (!canShow()) {
            return;
        }
        // A video needs a live activity; the ad stays ready for a later show.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            report(l -> l.onVideoPlayError(AdSupport.ERROR_NO_ACTIVITY_MSG));
            return;
        }
        // A served video plays once; another show needs another load.
        loaded = false;
        Log.i(TAG, "showAd posId=" + posId);
        // Play time runs from the show call to the close callback.
        long startedAt = SystemClock.uptimeMillis();
        report(l -> l.onVideoPlayStart());
        report(l -> l.onReward());
        report(l -> l.onVideoPlayComplete());
        report(l -> l.onVideoPlayClose(SystemClock.uptimeMillis() - startedAt));
    }
}
