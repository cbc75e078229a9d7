// Stand-in for the store's ad SDK (not the real SDK): one template ad served by NativeTempletAd.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public interface INativeTempletAdView {
    View getAdView();

    void render();

    void destroy();

    int getECPM();

    void notifyRankWin(int price);

    void setBidECPM(int price);
}
