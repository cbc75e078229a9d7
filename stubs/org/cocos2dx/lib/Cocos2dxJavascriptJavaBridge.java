// Stand-in for the Cocos2d-x engine (not the real library): the Java-to-JS bridge. There is no
// script engine, so a script is only logged (INFO, tag "Cocos2dxJs") where the engine would run it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJs";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
