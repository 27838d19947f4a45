/*
 * Downloads one file from the URL given as the first execute argument and hands the result to an
 * onFinished callback. The file goes to the wallpaper folder under the app's output path or, when
 * isSet is true, to the app cache. The AsyncTask lifecycle sets the order: onPreExecute shows the
 * progress indicator on MITAVIA_WallpaperPreviewActivity, doInBackground copies the stream and
 * publishes percentages that onProgressUpdate forwards, and onPostExecute hides the indicator and
 * either reports failure or calls onDownload. The file and bitmap fields are filled on the worker
 * thread and read in onPostExecute after it finishes.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_AppHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MITAVIA_DownloadTask extends AsyncTask<String, Integer, Boolean> {

    private onFinished onFinished;
    /**
     * True saves to the cache and decodes a bitmap for onDownload; false saves to the wallpaper
     * folder and leaves bitmap null.
     */
    public boolean isSet;
    private Activity activity;
    int contentLength = -1;
    File file = null;
    private Bitmap bitmap;

    public MITAVIA_DownloadTask(Activity activity, boolean isSet, onFinished onFinished) {
        this.activity = activity;
        this.onFinished = onFinished;
        this.isSet = isSet;
    }

    @Override
    protected void onPreExecute() {

        //show progress bar at center of screen
        if (activity != null) {
            MITAVIA_WallpaperPreviewActivity.showProgress();
        }
    }

    @Override
    protected Boolean doInBackground(String... sUrl) {
        boolean flag = false;
        {

            InputStream input = null;
            HttpURLConnection connection = null;
            FileOutputStream output = null;
            try {

                // Only sUrl[0] is read; any further execute arguments are ignored.
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                contentLength = connection.getContentLength();
                input = connection.getInputStream();

                String folder = MITAVIA_AppHelper.getOutputPath(activity) + activity.getResources().getString(R.string._wallpaper);

                File dir = new File(folder);
                if (!dir.exists()) {
                    // mkdir creates only the last directory level, so the output path from
                    // MITAVIA_AppHelper must already exist. The folder is created even when isSet
                    // then sends the file to the cache.
                    dir.mkdir();
                }
                // when setting as wallpaper, the file only goes to the cache
                if (isSet) {
                    folder = activity.getCacheDir().getPath();
                }
                // The file is named after the URL's last path segment, so a URL whose path ends in
                // /images/rose.jpg is saved as rose.jpg, overwriting any earlier file of that
                // name.
                file = new File(folder + File.separator + Uri.parse(sUrl[0]).getLastPathSegment());


                Log.d("PATHHHHH", "doInBackground: " + folder + File.separator + Uri.parse(sUrl[0]).getLastPathSegment());

                output = new FileOutputStream(file);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    total += count;

                    // The percentage is computed in long and then narrowed. For example, 512 bytes
                    // read of a 2048-byte length gives 512*100/2048 = 25.
                    publishProgress((int) (total * 100 / contentLength));

                }

                // flag true if image download succeeds
                flag = true;



            } catch (MalformedURLException e) {


                Log.d("EXCEPTION", e.getMessage());
            } catch (IOException e) {
                // Any I/O failure leaves flag false, and onPostExecute then deletes the partial
                // file.
                Log.d("EXCEPTION", e.getMessage());
            } finally {
                // Runs on success and failure alike, disconnecting and closing whatever was
                // opened; a failing close is only logged, so it does not change flag.
                if (connection != null)
                    connection.disconnect();

                try {

                    if (input != null)
                        input.close();

                } catch (IOException ignored) {
                    Log.d("EXCEPTION", ignored.getMessage());
                }
                try {
                    if (output != null)
                        output.close();
                } catch (IOException e) {
                    Log.d("EXCEPTION", e.getMessage());
                }
            }
        }
        if (isSet && flag) {
            // The bitmap is decoded here, off the UI thread, and only after a complete download.
            bitmap = MITAVIA_BitmapHelper.getBitmap(activity, Uri.fromFile(file));

        }
        return flag;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        MITAVIA_WallpaperPreviewActivity.updateProgressTask(values[0]);
    }


    @Override
    protected void onPostExecute(Boolean result) {

        if (activity != null) {
            MITAVIA_WallpaperPreviewActivity.hideProgress(); // download finished, hide the progress bar in the center of screen
        }
        // This runs on the UI thread. A failed download is reported and its partial file removed
        // instead of being passed on; bitmap stays null when isSet is false.
        if (!result) {
            if (file != null) file.delete();
            Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only on success, with file always set and bitmap non-null only when isSet was
        // true and decoding returned one.
        onFinished.onDownload(bitmap, file);
    }

    public interface onFinished {
        void onDownload(Bitmap wallpaper, File file);
    }
}
