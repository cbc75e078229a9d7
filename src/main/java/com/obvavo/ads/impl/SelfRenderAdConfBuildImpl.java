/*
 * Conf for self-render loads with two listener holders, one for the ad's lifecycle and one for the
 * video in its media view. Each holder is made once and kept for the object's life, so code that
 * took a holder earlier reaches a listener set later.
 */
package com.obvavo.ads.impl;

import com.obvavo.ads.SelfRenderBase;
import com.obvavo.ads.listen.MediaVideoListener;
import com.obvavo.ads.listen.SelfRenderAdListener;
import com.obvavo.core.tool.ObjEmptySafety;

public class SelfRenderAdConfBuildImpl implements SelfRenderBase.SelfRenderAdConfBuilder {
    private final ObjEmptySafety<SelfRenderAdListener> listenerSafety = ObjEmptySafety.createEmpty();
    private final ObjEmptySafety<MediaVideoListener> mediaVideoListenerSafety = ObjEmptySafety.createEmpty();

    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder setAdListener(SelfRenderAdListener listener) {
        listenerSafety.set(listener);
        return this;
    }

    @Override
    public SelfRenderBase.SelfRenderAdConfBuilder setMediaVideoListener(MediaVideoListener listener) {
        mediaVideoListenerSafety.set(listener);
        return this;
    }

    public ObjEmptySafety<SelfRenderAdListener> getListenerSafety() {
        return listenerSafety;
    }

    /**
     * Stays empty until setMediaVideoListener is called.
     */
    public ObjEmptySafety<MediaVideoListener> getMediaVideoListenerSafety() {
        return mediaVideoListenerSafety;
    }
}
