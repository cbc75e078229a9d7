// Stand-in for the store's ad SDK (not the real SDK): error code and message of a template ad.
package com.heytap.msp.mobad.api.params;

public class NativeAdError {
    private final int code;
    private final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
