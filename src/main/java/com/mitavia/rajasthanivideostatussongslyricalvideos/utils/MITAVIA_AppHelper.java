/*
 * Holds two static helpers. isOnline reports whether the system's active network is connected.
 * getOutputPath builds the app's folder under external storage, named after the app_name string,
 * and creates it on demand.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;

import java.io.File;

/**
 * Network check and the app's output folder on external storage.
 */
public class MITAVIA_AppHelper {

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline here.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The app's folder, created if missing, ending in a separator.
     */
    public static String getOutputPath(Context context) {
        // Example: with app_name "X" and storage root "/sdcard", this yields "/sdcard/X/". The
        // trailing separator lets callers append a file name directly, as the player does with
        // name + ".mp4".
        String path = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name) + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            // mkdirs also creates missing parents; its result is ignored and the path is returned
            // either way.
            dir.mkdirs();
        }
        return path;
    }
}
