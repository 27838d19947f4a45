/*
 * Reads the current screen height in pixels from the context's display metrics, with no density
 * conversion.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class MITAVIA_DisplayHelper {

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
