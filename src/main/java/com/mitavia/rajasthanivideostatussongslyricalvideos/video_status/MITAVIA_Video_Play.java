/*
 * Plays the video named by the "path" extra as soon as the screen is created and shows the "title"
 * extra above it. The download button is visible only when MITAVIA_Constant.from is 1, as set by a
 * category page before it launches this screen. Tapping the button runs DownloadVideo, which
 * copies the source off the main thread into the app folder as "<title>.mp4". It then reports the
 * outcome with a toast. The name field read in onCreate doubles as the file name.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.video_status;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_AppHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plays the "path" extra; when opened from a list (from == 1) it can save the video as
 * <app folder>/<title>.mp4.
 */
public class MITAVIA_Video_Play extends Activity {

    VideoView video;
    TextView title;
    Button download, back;
    String name, path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_video_play);

        name = getIntent().getStringExtra("title");
        path = getIntent().getStringExtra("path");

        video = findViewById(R.id.video);
        title = findViewById(R.id.title);
        download = findViewById(R.id.download);
        back = findViewById(R.id.back);

        title.setText(name);
        video.setVideoPath(path);
        video.start();

        // from is a static shared with the launching screens, so it must be set before this
        // activity is created; only onCreate reads it.
        download.setVisibility(MITAVIA_Constant.from == 1 ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadVideo().execute(path);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * An inner task, so it can use the activity's name and content resolver. onPostExecute shows
     * the toast on the main thread after doInBackground returns.
     */
    class DownloadVideo extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                InputStream input;
                // Paths starting with "http", which covers "https", are fetched over a URL
                // connection. Anything else goes through the content resolver, which opens
                // content, android.resource and file URIs.
                if (params[0].startsWith("http")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
                    input = connection.getInputStream();
                } else {
                    input = getContentResolver().openInputStream(Uri.parse(params[0]));
                }

                // Example: title "dance_song2" saves to "<app folder>/dance_song2.mp4", and an
                // existing file of that name is overwritten.
                FileOutputStream output = new FileOutputStream(MITAVIA_AppHelper.getOutputPath(MITAVIA_Video_Play.this) + name + ".mp4");

                // Copies in 4 KB chunks until read returns -1 at end of stream. Each pass writes
                // only count bytes, because a read can return fewer than the buffer holds.
                byte[] data = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Toast.makeText(MITAVIA_Video_Play.this, result ? "Video downloaded" : "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
