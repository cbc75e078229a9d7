/*
 * Error value given to listeners' onError and failure callbacks: an int code with a message.
 */
package com.obvavo.ads.core;

public class AdError {
    /**
     * The shared constants use negative codes: not ready, already shown, and no container.
     */
    public static final AdError AD_NOT_READY = new AdError(-1, "ad is not ready");
    public static final AdError AD_SHOWN = new AdError(-2, "ad is shown");
    public static final AdError AD_CONTAINER_NULL = new AdError(-3, "ad container is null");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
