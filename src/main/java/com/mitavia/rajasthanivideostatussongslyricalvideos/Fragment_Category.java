/*
 * Shows one category page. When the view is created, it filters the shared list
 * MITAVIA_SplashActivity.videos down to entries whose path contains "/<message>/", where message
 * comes from the fragment arguments, and lists them through MITAVIA_TrendAdapter. A row tap sets
 * MITAVIA_Constant.from to 1 and then starts MITAVIA_Video_Play with that row's title and path.
 * The player reads that value to decide whether to show its download button. The fragment must
 * carry a "message" argument before its view is created.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Videos;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.MITAVIA_Video_Play;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter.MITAVIA_TrendAdapter;

import java.util.ArrayList;

/**
 * One category page: the fetched videos whose path has the folder named by "message".
 */
public class Fragment_Category extends Fragment {

    ListView list;
    /**
     * Rebuilt on every onViewCreated; the click listener indexes into it, so row positions must
     * match the order given to the adapter.
     */
    ArrayList<MITAVIA_Videos> videos = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() is used without a null check, so the fragment must be created with
        // arguments. Example: message "dance" matches ".../dance/dance_song2.mp4" but not
        // ".../dancehall/x.mp4", because the slashes on both sides require a whole folder name.
        String message = getArguments().getString("message");
        // Cleared first so that a recreated view on the same fragment instance does not append
        // duplicates to the list the fragment keeps.
        videos.clear();
        for (MITAVIA_Videos video : MITAVIA_SplashActivity.videos) {
            if (video.getPath().contains("/" + message + "/")) {
                videos.add(video);
            }
        }

        list = view.findViewById(R.id.list);
        list.setAdapter(new MITAVIA_TrendAdapter(getActivity(), videos, view, message));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Value 1 marks playback started from a category list; MITAVIA_Video_Play shows
                // its download button only for this value.
                MITAVIA_Constant.from = 1;

                Intent i = new Intent(getActivity(), MITAVIA_Video_Play.class);
                i.putExtra("title", videos.get(position).getTitle());
                i.putExtra("path", videos.get(position).getPath());
                startActivity(i);
            }
        });
    }
}
