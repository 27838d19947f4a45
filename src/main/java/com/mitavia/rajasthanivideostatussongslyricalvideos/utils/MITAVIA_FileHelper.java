/*
 * Static file utilities used around the app folder. They list the plain files of a folder as
 * absolute paths, take the last path segment as a name, turn a byte count into short text, and
 * delete a file.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * File listing, naming, size text and deletion.
 */
public class MITAVIA_FileHelper {

    public static ArrayList<String> loadFiles(String folder) {
        ArrayList<String> list = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        // listFiles returns null when the folder is missing or unreadable; the result is then an
        // empty list rather than an error.
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }

    public static String getFileName(String path) {
        // With no "/" in the path, lastIndexOf gives -1, so the whole string is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Example: 1536 bytes gives 1.5 and stays in KB. 3,145,728 bytes gives 3072, which divides
        // once to 3 and prints as "3 MB".
        double size = bytes / 1024.0;
        int i = 0;
        // The bound on i stops at TB, so larger sizes show as a large TB number instead of running
        // past the array.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // The "#.#" pattern keeps at most one decimal and drops a trailing zero, so 2.0 prints as
        // "2".
        return new DecimalFormat("#.#").format(size) + " " + units[i];
    }

    public static void deleteImage(String path) {
        new File(path).delete();
    }
}
