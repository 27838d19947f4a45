/*
 * Lists the wallpaper files saved on the device in a two-column grid and opens a preview screen
 * when one is tapped. Each time the view is created or the fragment resumes, a background task
 * reads the output folder and fills the static wallpapers list. Then, on the main thread, it shows
 * either the grid or the error text. The static list and position are replaced on each load and
 * each tap, so every instance of this fragment sees the latest load and selection.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_AppHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_FileHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_RVClickListener;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_RVGridSpacing;

import java.io.File;
import java.util.ArrayList;

public class MITAVIA_OfflineFragment extends Fragment {
    private Context mContext;
    private RecyclerView recycler_view;
    private ProgressBar progress_bar;
    private TextView tv_error;
    private MITAVIA_ThumbAdapter adapter;

    /**
     * Static, so the list outlives this fragment instance; each load replaces it wholesale rather
     * than appending to it.
     */
    public static ArrayList<MITAVIA_Wallpaper> wallpapers = new ArrayList<>();
    public static int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mitavia_fragment_offline, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity is kept as the context for both the background task and the adapter,
        // so it must be set before initData runs.
        mContext = getActivity();

        initViews(view);
        initData();
    }

    private void initViews(View view) {
        recycler_view = view.findViewById(R.id.recycler_view);
        progress_bar = view.findViewById(R.id.progress_bar);
        tv_error = view.findViewById(R.id.tv_error);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.addItemDecoration(new MITAVIA_RVGridSpacing(2, 15, true));
    }

    private void initData() {
        // A new task is created on every call because an AsyncTask instance can be executed only
        // once.
        new LoadWallpaperTask().execute();
    }

    private class LoadWallpaperTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; onPostExecute reads the static list only after this
            // assignment has finished.
            wallpapers = getWallpaperList();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress_bar.setVisibility(View.GONE);

            // An empty folder hides the grid and shows the error text instead.
            if (!wallpapers.isEmpty()) {
                tv_error.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);

                adapter = new MITAVIA_ThumbAdapter(mContext, wallpapers, new MITAVIA_RVClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The tapped index goes into the static field before the preview starts;
                        // isOnline false marks the source as local files.
                        MITAVIA_OfflineFragment.position = position;
                        Intent previewIntent = new Intent(mContext, MITAVIA_WallpaperPreviewActivity.class);
                        previewIntent.putExtra("isOnline", false);
                        startActivity(previewIntent);
                    }
                });

                recycler_view.setAdapter(adapter);
            } else {
                tv_error.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
            }
        }

        private ArrayList<MITAVIA_Wallpaper> getWallpaperList() {
            ArrayList<MITAVIA_Wallpaper> wallpaperList = new ArrayList<>();
            String folder_name = MITAVIA_AppHelper.getOutputPath(mContext) + mContext.getResources().getString(R.string._wallpaper);

            ArrayList<String> files_list = MITAVIA_FileHelper.loadFiles(folder_name);
            for (int i = 0; i < files_list.size(); i++) {
                String path = files_list.get(i);
                // The name is the full path with everything from the last dot cut off, e.g.
                // /x/y/pic.jpg becomes /x/y/pic; each path needs a dot, since lastIndexOf
                // returning -1 makes substring throw.
                String name = path.substring(0, path.lastIndexOf("."));
                // The size is stored as a byte count in decimal text, which the adapter parses
                // back with Long.parseLong for offline items.
                String size = String.valueOf(new File(path).length());
                wallpaperList.add(new MITAVIA_Wallpaper(name, path, size, false));
            }
            return wallpaperList;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment returns to the foreground, so files saved meanwhile
        // appear; on first display this load runs in addition to the one started in onViewCreated.
        initData();
    }
}
