// Stand-in for Google Mobile Ads' AdListener (not served here): callbacks that are never invoked, since no ad is ever loaded.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
