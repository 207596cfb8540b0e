/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads). The real SDK is not served by Maven
 * Central and would reach the network, so the app builds and runs here against this small copy of
 * the part of its API the app calls. It never touches the network.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * One ad request. The error codes have the real SDK's values. The stand-in fills every request
 * that names an ad unit; one with a null or empty ad unit id fails with ERROR_CODE_INVALID_REQUEST.
 */
public class AdRequest {

    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Stand-in only (the banner and both full-screen ads load through it): posts the outcome to
     * the main looper, as the real SDK answers asynchronously on the main thread. Loaded when
     * adUnitId is set, otherwise failed with ERROR_CODE_INVALID_REQUEST.
     */
    public static void answer(String adUnitId, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID."));
            } else {
                loaded.run();
            }
        });
    }

    /**
     * Builds an AdRequest.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
