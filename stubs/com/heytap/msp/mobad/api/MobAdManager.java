// Stand-in for the store's ad SDK (not the real SDK): the SDK-wide manager; exit() marks it exited.
package com.heytap.msp.mobad.api;

import android.content.Context;
import android.util.Log;

public class MobAdManager {
    private static final String TAG = "MobAdManager";
    private static final MobAdManager INSTANCE = new MobAdManager();

    private boolean exited;

    private MobAdManager() {
    }

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void exit(Context context) {
        // A second exit is harmless; it is only logged.
        if (exited) {
            Log.i(TAG, "exit: already exited");
            return;
        }
        exited = true;
        Log.i(TAG, "exit: ad SDK exited for " + context);
    }
}
