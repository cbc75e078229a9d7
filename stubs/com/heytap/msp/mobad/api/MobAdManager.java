// Stand-in for the store's ad SDK (not the real SDK): the SDK-wide manager; exit() only logs.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

public class MobAdManager {
    private static final String TAG = "MobAdManager";
    private static final MobAdManager INSTANCE = new MobAdManager();

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public void exit(Context context) {
        Log.i(TAG, "exit: ad SDK exited for " + context);
    }
}
