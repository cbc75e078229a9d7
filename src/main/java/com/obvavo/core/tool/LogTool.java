/*
 * Thin wrappers over android.util.Log; the d without a tag uses the shared tag, and the
 * three-argument e also logs the throwable's stack trace.
 */
package com.obvavo.core.tool;

import android.util.Log;

public class LogTool {
    private static final String TAG = "obvavo";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
