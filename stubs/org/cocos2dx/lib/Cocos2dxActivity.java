// Stand-in for the Cocos2d-x engine (not the real library): the game's base activity. There is no
// GL thread here, so GL tasks run on the main looper, and getContext hands out the last activity
// created.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so engine-side static code can reach a Context without holding the activity.
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(Runnable task) {
        // Posted, never run inline, as the engine would queue it for its own render thread.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
