/*
 * Ends the game: finishes the activity if one is given, then kills the app's own process in every
 * case.
 */
package com.obvavo.core.tool;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public class AppTool {
    public static void exitGameProcess(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }
}
