/*
 * Marker type with no state, handed to self-render and media video callbacks.
 */
package com.obvavo.ads;

public class SelfRenderAd implements Ad {
}
