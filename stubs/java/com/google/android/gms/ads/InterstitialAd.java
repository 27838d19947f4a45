// Stand-in for the Google Mobile Ads SDK: an interstitial that never loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false, whereas the SDK reports load state.
        return false;
    }

    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}
