package com.obvavo.ads.factory3;

import com.obvavo.ads.AdType;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;
import com.obvavo.core.tool.MapWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides whether this show's close view responds. The rule: a "misTouch" setting of N > 0 makes
 * every N-th show the close view not respond (shows are counted per placement, or per ad type);
 * N <= 0 or no setting gives the caller's default. The setting is the placement's "misTouch" in
 * its MapWrapper, or "misTouch_" + the ad type in the platform conf.
 */
public class CloseControlFactory {
    public static final Companion Companion = new Companion();
    private static final CloseControlFactory S_INSTANCE = new CloseControlFactory();

    private final Map<String, Integer> showCounts = new HashMap<>();

    public static final class Companion {
        private Companion() {
        }

        public CloseControlFactory getS_INSTANCE() {
            return S_INSTANCE;
        }
    }

    public synchronized boolean nextStrategy(String placementId, MapWrapper mapWrapper, boolean defaultRespond) {
        return next("placement_" + placementId, mapWrapper.opt("misTouch", -1), defaultRespond);
    }

    public synchronized boolean nextStrategy(AdType adType, boolean defaultRespond) {
        return next("adType_" + adType, ObvavoAdConfSyncManager.Companion.getS_INSTANCE()
                .readPlatformConfWithKey("misTouch_" + adType, -1), defaultRespond);
    }

    private boolean next(String key, int misTouch, boolean defaultRespond) {
        if (misTouch <= 0) {
            return defaultRespond;
        }
        int count = showCounts.getOrDefault(key, 0) + 1;
        showCounts.put(key, count);
        return count % misTouch != 0;
    }
}
