/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads). The real SDK is not served by Maven
 * Central and would reach the network, so the app builds and runs here against this small copy of
 * the part of its API the app calls. It never touches the network.
 */
package com.google.android.gms.ads;

/**
 * Global ad settings.
 */
public class MobileAds {

    private MobileAds() {
    }

    /**
     * Test device ids only change what the real ad network sends; the stand-in always answers the
     * same way, so the configuration is not kept.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
