// Stand-in for the Google Mobile Ads SDK: a banner size holding its width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;

    public AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
