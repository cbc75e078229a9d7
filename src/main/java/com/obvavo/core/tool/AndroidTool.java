/*
 * Reads the app's own version name from the package manager, giving the default when the name is
 * null or the lookup throws.
 */
package com.obvavo.core.tool;

import android.content.Context;

public class AndroidTool {
    public static String getVersionName(Context context, String defaultValue) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? defaultValue : versionName;
        } catch (Throwable e) {
            LogTool.e("AndroidTool", "getVersionName failed", e);
            return defaultValue;
        }
    }
}
