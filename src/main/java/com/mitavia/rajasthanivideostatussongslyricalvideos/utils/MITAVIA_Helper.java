/*
 * Static helpers for short toasts, console logging and an app folder on external storage.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;

import java.io.File;

public class MITAVIA_Helper {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLog(String message) {
        System.out.println("AAA : " + message);
    }

    public static void showLog(String tag, String message) {
        System.out.println(tag + " : " + message);
    }

    /**
     * Creates a dot-prefixed folder named after app_name under the external storage root, with
     * RawD inside it, and returns RawD's absolute path; the mkdirs results are not checked, so the
     * path comes back either way.
     */
    public static String getRawDPath(Context context) {
    String myDir = Environment.getExternalStorageDirectory() + File.separator + "." + context.getResources().getString(R.string.app_name);
    File myDirectory = new File(myDir);
    myDirectory.mkdirs();

    File file = new File(myDirectory, "RawD");
    file.mkdirs();
    return file.getAbsolutePath();
}
}
