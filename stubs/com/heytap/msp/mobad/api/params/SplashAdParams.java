// Stand-in for the store's ad SDK (not the real SDK): request and layout options of a SplashAd.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public class SplashAdParams {
    private final long fetchTimeout;
    private final View bottomArea;
    private final boolean showPreLoadPage;

    private SplashAdParams(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
        this.bottomArea = builder.bottomArea;
        this.showPreLoadPage = builder.showPreLoadPage;
    }

    // The getters are read by SplashAd to build its view.
    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public View getBottomArea() {
        return bottomArea;
    }

    public boolean isShowPreLoadPage() {
        return showPreLoadPage;
    }

    public static class Builder {
        private long fetchTimeout;
        private View bottomArea;
        private boolean showPreLoadPage;

        // Takes long so that a boxed Integer from the caller unboxes and widens.
        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setBottomArea(View bottomArea) {
            this.bottomArea = bottomArea;
            return this;
        }

        public Builder setShowPreLoadPage(boolean showPreLoadPage) {
            this.showPreLoadPage = showPreLoadPage;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
