package com.obvavo.oppoadapter.ad;

import com.obvavo.ads.AdType;
import com.obvavo.ads.core.AdError;
import com.obvavo.ads.manager.ObvavoAdConfSyncManager;

public class OppoAdLoader {
    public static AdError buildOppoAdapterError(int code, String msg) {
        // Keeps the code as given and only prefixes the message. For example, 10001 with
        // "placement id is empty" gives "oppo: placement id is empty".
        return new AdError(code, "oppo: " + msg);
    }

    /**
     * How many times one self-render data may be filled, per ad type; 1 when the conf has none.
     */
    public static int readOppoAdMaximumEffectiveShowCount(AdType adType) {
        // One key per ad type, built from the type's string form.
        return ObvavoAdConfSyncManager.Companion.getS_INSTANCE()
                .readPlatformConfWithKey("oppoAdMaxShowCount_" + adType, 1);
    }
}
