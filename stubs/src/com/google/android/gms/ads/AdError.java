/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads). The real SDK is not served by Maven
 * Central and would reach the network, so the app builds and runs here against this small copy of
 * the part of its API the app calls. It never touches the network.
 */
package com.google.android.gms.ads;

/**
 * An error with a numeric code (see the AdRequest.ERROR_CODE_* constants) and a message.
 */
public class AdError {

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
