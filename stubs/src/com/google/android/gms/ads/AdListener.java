/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads). The real SDK is not served by Maven
 * Central and would reach the network, so the app builds and runs here against this small copy of
 * the part of its API the app calls. It never touches the network.
 */
package com.google.android.gms.ads;

/**
 * Banner events. Both methods do nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLoaded() {
    }
}
