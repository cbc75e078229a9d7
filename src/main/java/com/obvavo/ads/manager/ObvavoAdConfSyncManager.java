/*
 * Reads the platform conf asset on first use, caches it as one JSON object, and asks the config
 * server for the anti-addiction switch. Callers reach the single manager and its service through
 * Companion. After that first read, readPlatformConfWithKey answers every key from memory. The
 * service takes the server URL from the same conf, fetches on a background thread and posts the
 * answer back to the UI thread.
 */
package com.obvavo.ads.manager;

import com.obvavo.core.AndroidApplication;
import com.obvavo.core.tool.LogTool;
import com.obvavo.core.tool.ThreadTool;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.Consumer;

/**
 * The platform conf (assets/obvavo_platform_conf.json) and the client of the game's config server.
 */
public class ObvavoAdConfSyncManager {
    public static final Companion Companion = new Companion();
    private static final ObvavoAdConfSyncManager S_INSTANCE = new ObvavoAdConfSyncManager();
    private static final ApiService S_API_SERVICE = new ApiService();
    private static final String PLATFORM_CONF_FILE = "obvavo_platform_conf.json";

    /**
     * Null until the first read, never null afterwards; if the asset failed to load it stays an
     * empty object, so the read is not tried again.
     */
    private JSONObject platformConf;

    public static final class Companion {
        private Companion() {
        }

        public ObvavoAdConfSyncManager getS_INSTANCE() {
            return S_INSTANCE;
        }

        public ApiService getSApiService() {
            return S_API_SERVICE;
        }
    }

    /**
     * Synchronized so two first reads do not both parse the file. The cast is unchecked: T follows
     * the default, so a conf value of another JSON type, e.g. a number read with a String default,
     * throws ClassCastException where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T readPlatformConfWithKey(String key, T defaultValue) {
        if (platformConf == null) {
            // Needs the Application stored in AndroidApplication.onCreate; before that
            // getApplication returns null, the catch runs and the conf stays empty.
            try (InputStream in = AndroidApplication.getApplication().getAssets().open(PLATFORM_CONF_FILE)) {
                platformConf = new JSONObject(readText(in));
            } catch (Throwable e) {
                LogTool.e("ObvavoAdConfSyncManager", "read platform conf failed", e);
                platformConf = new JSONObject();
            }
        }
        // opt gives null for a missing key, which returns the default; a JSON null is stored as
        // JSONObject.NULL, not null, so it comes back as that object.
        Object value = platformConf.opt(key);
        return value == null ? defaultValue : (T) value;
    }

    private static String readText(InputStream in) {
        // The \A delimiter matches only at the start of input, so next() returns the whole stream
        // as one token; an empty stream has no token and gives an empty string.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    public static class ApiService {
        /**
         * Asks the config server off the UI thread; the answer comes back on the UI thread, null
         * when it could not be read.
         */
        public void obtainAntiAddictedSwitch(String packageName, String versionName, Consumer<Boolean> callback) {
            // Read on the caller's thread before the background task starts.
            String serverUrl = S_INSTANCE.readPlatformConfWithKey("configServerUrl", "");
            ThreadTool.executeOnAsyncThreadDelay(() -> {
                Boolean antiAddictedSwitch = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl
                            + "/antiAddictedSwitch?packageName=" + URLEncoder.encode(packageName, "UTF-8")
                            + "&versionName=" + URLEncoder.encode(versionName, "UTF-8")).openConnection();
                    // Connecting and reading are each capped at 3000 ms; a timeout throws and ends
                    // in the catch with a null answer.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    try (InputStream in = connection.getInputStream()) {
                        JSONObject answer = new JSONObject(readText(in));
                        // A missing key leaves null; a value that getBoolean cannot read as a
                        // boolean throws and also ends as null.
                        if (answer.has("switch")) {
                            antiAddictedSwitch = answer.getBoolean("switch");
                        }
                    } finally {
                        connection.disconnect();
                    }
                } catch (Throwable e) {
                    LogTool.e("ObvavoAdConfSyncManager", "obtainAntiAddictedSwitch failed", e);
                }
                // Copied to an effectively final local so the UI-thread lambda can capture it.
                Boolean result = antiAddictedSwitch;
                // Success and every failure reach this post, so the callback gets true, false or
                // null.
                ThreadTool.executeOnUiThread(() -> callback.accept(result));
            }, 0);
        }
    }
}
