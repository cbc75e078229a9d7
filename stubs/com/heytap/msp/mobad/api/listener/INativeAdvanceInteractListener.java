// Stand-in for the store's ad SDK (not the real SDK): show/click events of bound self-render data.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();

    void onError(int code, String msg);
}
