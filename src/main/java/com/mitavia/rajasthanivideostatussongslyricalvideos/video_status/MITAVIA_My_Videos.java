/*
 * Lists the .mp4 files saved in the app folder. Each time the screen comes to the front, onResume
 * rescans the folder and rebuilds two parallel lists of full paths and display names. It then
 * shows either the list or the empty view. A tap sets MITAVIA_Constant.from to 2 and opens
 * MITAVIA_Video_Play with the name and path at that position. Because the value is not 1, the
 * player hides its download button for files that are already saved.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.video_status;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_AppHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_FileHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter.MITAVIA_MyVideoAdapter;

import java.util.ArrayList;

/**
 * Lists the downloaded ".mp4" files of the app folder; a tap plays one.
 */
public class MITAVIA_My_Videos extends Activity {

    ListView list;
    TextView empty;
    Button back;
    /**
     * paths and names are kept index-aligned, and the click listener reads both at the tapped
     * position.
     */
    ArrayList<String> paths = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_my_videos);

        list = findViewById(R.id.list);
        empty = findViewById(R.id.empty);
        back = findViewById(R.id.back);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 2 marks playback from saved files; any value other than 1 hides the player's
                // download button.
                MITAVIA_Constant.from = 2;

                Intent i = new Intent(getApplicationContext(), MITAVIA_Video_Play.class);
                i.putExtra("title", names.get(position));
                i.putExtra("path", paths.get(position));
                startActivity(i);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning in onResume rather than onCreate makes a video saved in the player appear on
        // return. Clearing first keeps entries from doubling.
        paths.clear();
        names.clear();

        for (String path : MITAVIA_FileHelper.loadFiles(MITAVIA_AppHelper.getOutputPath(this))) {
            // The check is case-sensitive, so files ending in ".MP4" are left out.
            if (path.endsWith(".mp4")) {
                paths.add(path);
                // Example: "/sdcard/X/dance_song2.mp4" shows as "dance_song2". replace removes
                // every ".mp4" occurrence, not only the suffix.
                names.add(MITAVIA_FileHelper.getFileName(path).replace(".mp4", ""));
            }
        }

        // A new adapter is set on each resume because the lists were rebuilt in place.
        list.setAdapter(new MITAVIA_MyVideoAdapter(this, paths, names));
        list.setVisibility(paths.isEmpty() ? View.GONE : View.VISIBLE);
        empty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
