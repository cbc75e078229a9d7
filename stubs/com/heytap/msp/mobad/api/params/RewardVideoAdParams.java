// Stand-in for the store's ad SDK (not the real SDK): request options of a RewardVideoAd.
package com.heytap.msp.mobad.api.params;

public class RewardVideoAdParams {
    private final long fetchTimeout;

    private RewardVideoAdParams(Builder builder) {
        this.fetchTimeout = builder.fetchTimeout;
    }

    // Read by RewardVideoAd, which logs it with the request.
    public long getFetchTimeout() {
        return fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public RewardVideoAdParams build() {
            return new RewardVideoAdParams(this);
        }
    }
}
