/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads). The real SDK is not served by Maven
 * Central and would reach the network, so the app builds and runs here against this small copy of
 * the part of its API the app calls. It never touches the network.
 */
package com.google.android.gms.ads;

/**
 * The size of a banner in dp.
 */
public final class AdSize {

    /** The standard 320x50 banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
