/*
 * Decodes an image behind a content Uri into a Bitmap, and privately draws text centred on a
 * canvas.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

public class MITAVIA_BitmapHelper {
    /**
     * Opens the Uri read-only through the ContentResolver and decodes the whole image; any
     * IOException, including a missing file, is printed and null is returned.
     */
    public static Bitmap getBitmap(Context context, Uri file) {
        Bitmap bitmap = null;
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(file, "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
            parcelFileDescriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * r is reused, first for the clip bounds and then for the text bounds. With a 200x100 clip and
     * text left 2, width 50, height 20, bottom 5, x = 100-25-2 = 73 and y = 50+10-5 = 55, so the
     * glyphs span 40 to 60 vertically.
     */
    private static void drawCenter(Canvas canvas, Paint paint, String text) {
        Rect r = new Rect();
        canvas.getClipBounds(r);
        int cHeight = r.height();
        int cWidth = r.width();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.getTextBounds(text, 0, text.length(), r);
        float x = cWidth / 2f - r.width() / 2f - r.left;
        float y = cHeight / 2f + r.height() / 2f - r.bottom;
        canvas.drawText(text, x, y, paint);
    }
}
