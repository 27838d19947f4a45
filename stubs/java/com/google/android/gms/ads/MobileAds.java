// Stand-in for the Google Mobile Ads SDK: no ad service here, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * Listener never called, unlike SDK.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
