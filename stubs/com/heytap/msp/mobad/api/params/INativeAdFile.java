// Stand-in for the store's ad SDK (not the real SDK): one creative file (image or icon) of an ad.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
