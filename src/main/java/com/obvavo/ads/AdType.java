package com.obvavo.ads;

/**
 * The ad kinds, as a caller puts them under "adType" in the MapWrapper.
 */
public enum AdType {
    BANNER,
    INTERSTITIAL,
    INTERSTITIAL_VIDEO,
    REWARD_VIDEO,
    SPLASH,
    NATIVE,
    SELF_RENDER
}
