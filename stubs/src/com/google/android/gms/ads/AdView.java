/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads). The real SDK is not served by Maven
 * Central and would reach the network, so the app builds and runs here against this small copy of
 * the part of its API the app calls. It never touches the network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A banner view. It stays empty; loadAd reports to the listener on the main looper: onAdLoaded
 * when an ad unit id is set, onAdFailedToLoad with ERROR_CODE_INVALID_REQUEST when it is null or
 * empty.
 */
public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answer(adUnitId, () -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
