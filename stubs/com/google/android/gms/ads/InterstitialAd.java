// Stand-in for Google Mobile Ads' InterstitialAd (not served here): never loads, so isLoaded() is always false.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // No ad service here: nothing is loaded.
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener listener) {
        // Never called back: no ad is ever loaded or shown.
    }

    public void show() {
        // Nothing was loaded, so there is nothing to show.
    }
}
