/*
 * Static helpers around system sharing. shareText and shareImage22 each build an ACTION_SEND
 * intent and wrap it in a chooser titled "Share via". saveInClipboard puts plain text on the
 * primary clip and confirms with a short toast. Each call acts at once on the context it is given.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares text or a saved image through the chooser, and copies text to the clipboard.
 */
public class MITAVIA_ShareHelper {

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title goes in as the subject line and the body as EXTRA_TEXT, so receiving apps that
        // use a subject, such as mail, get both.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void saveInClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    public static void shareImage22(Context context, String path) {
        // The file is exposed as a content URI whose authority is the package name plus
        // ".fileprovider". The file must lie in a path that provider is set up to share, or
        // getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this read grant, the app picked in the chooser could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
