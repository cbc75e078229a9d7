// Stand-in for the store's ad SDK (not the real SDK): requested size of a template ad view.
package com.heytap.msp.mobad.api.params;

public class NativeAdSize {
    // 0 means "not set": the template then picks its own size.
    private final int widthInDp;
    private final int heightInDp;

    private NativeAdSize(Builder builder) {
        this.widthInDp = builder.widthInDp;
        this.heightInDp = builder.heightInDp;
    }

    // Read by the template ad to size its view.
    public int getWidthInDp() {
        return widthInDp;
    }

    public int getHeightInDp() {
        return heightInDp;
    }

    public static class Builder {
        private int widthInDp;
        private int heightInDp;

        public Builder setWidthInDp(int widthInDp) {
            this.widthInDp = widthInDp;
            return this;
        }

        public Builder setHeightInDp(int heightInDp) {
            this.heightInDp = heightInDp;
            return this;
        }

        public NativeAdSize build() {
            return new NativeAdSize(this);
        }
    }
}
