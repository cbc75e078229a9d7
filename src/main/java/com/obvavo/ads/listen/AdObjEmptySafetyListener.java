package com.obvavo.ads.listen;

import com.obvavo.core.tool.ObjEmptySafety;

import java.lang.ref.WeakReference;

/**
 * Base of a platform listener: it reaches its adapter weakly, so the platform SDK holding the
 * listener does not keep the adapter alive, and the caller's listener through the conf's holder.
 */
public class AdObjEmptySafetyListener<I, L> {
    protected final WeakReference<I> adImplReference;
    protected final ObjEmptySafety<L> adListenerObjEmptySafety;

    public AdObjEmptySafetyListener(I adImpl, ObjEmptySafety<L> adListenerObjEmptySafety) {
        this.adImplReference = new WeakReference<>(adImpl);
        this.adListenerObjEmptySafety = adListenerObjEmptySafety;
    }
}
