/*
 * Sends work to two places: the main thread, through a Handler on the main Looper, and a shared
 * two-thread scheduled pool for delayed background work. Main-thread posts run in the order they
 * were queued, while pooled tasks may run side by side.
 */
package com.obvavo.core.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadTool {
    private static final Handler sUiHandler = new Handler(Looper.getMainLooper());
    // Daemon threads, so a pending delayed task never keeps the process alive.
    private static final ScheduledExecutorService sAsyncExecutor = Executors.newScheduledThreadPool(2, r -> {
        Thread thread = new Thread(r, "obvavo-async");
        thread.setDaemon(true);
        return thread;
    });

    public static void executeOnUiThread(Runnable runnable) {
        sUiHandler.post(runnable);
    }

    public static void executeOnUiThreadDelay(Runnable runnable, long delayMillis) {
        sUiHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Each delayed task runs wrapped in Enhance.tryCatchRun rather than as given.
     */
    public static void executeOnAsyncThreadDelay(Runnable runnable, long delayMillis) {
        sAsyncExecutor.schedule(() -> Enhance.tryCatchRun(runnable), delayMillis, TimeUnit.MILLISECONDS);
    }
}
