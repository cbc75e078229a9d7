package com.obvavo.core;

import android.app.Application;

/**
 * The app's Application; kept statically for code that has no Context at hand.
 */
public class AndroidApplication extends Application {
    private static Application sApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
