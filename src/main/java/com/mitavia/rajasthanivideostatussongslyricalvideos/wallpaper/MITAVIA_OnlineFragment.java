/*
 * Fetches a list of wallpapers from a web service, shows them in a two-column grid and opens a
 * preview screen on tap. initData first checks connectivity and then asks Firebase for an instance
 * ID token; only on success does it start the background task. That task posts the package id,
 * token and password as a form and returns the raw body. On the main thread the JSON is parsed
 * into the static wallpapers list and the adapter is built. A null body shows a Network Error
 * toast and the error text. The static list and position are shared by every instance and replaced
 * on each load and each tap.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.MITAVIA_SplashActivity;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_AppHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_RVClickListener;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_RVGridSpacing;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MITAVIA_OnlineFragment extends Fragment {
    private Context mContext;
    private RecyclerView recycler_view;
    private ProgressBar progress_bar;
    private TextView tv_error;
    private MITAVIA_ThumbAdapter adapter;
    /**
     * Sent as the password form field on every request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";


    public static ArrayList<MITAVIA_Wallpaper> wallpapers = new ArrayList<>();
    public static int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mitavia_fragment_online, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Without a connection nothing else runs: there is no Firebase call and no task, only the
        // error text and a toast.
        if (MITAVIA_AppHelper.isOnline(mContext)) {
            tv_error.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            // Ensures a default Firebase app exists before FirebaseInstanceId.getInstance() is
            // called, which requires one.
            FirebaseApp.initializeApp(mContext);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            // The token becomes the task's single parameter and arrives as
                            // token[0] in doInBackground.
                            new LoadWallpaperTask().execute(instanceIdResult.getToken());
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // No request is made when the token cannot be obtained; the error text stays
                    // hidden as set above, so only the toast signals the failure.
                    error("No Internet Connection. Please try again..");
                    progress_bar.setVisibility(View.GONE);
                }
            });
        } else {
            tv_error.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            error("No Internet Connection. Please try again..");
        }
    }

    private class LoadWallpaperTask extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Object... token) {
            // A null or empty token skips the request and returns null, which onPostExecute treats
            // as a network error.
            if (token[0] != null && !token[0].toString().equalsIgnoreCase("")) {
                OkHttpClient client = new OkHttpClient();
                FormBody formBody = new FormBody.Builder()
                        .add("package", MITAVIA_SplashActivity.id2)
                        .add("token", token[0].toString())
                        .add("password", pass)
                        .build();
                Request request = new Request.Builder()
                        .url("https://video-status.example/getvideostatus.php")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // A non-2xx status closes the response and throws into the catch below, so the
                    // method returns null in that case too.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("Unexpected code " + response);
                    }
                    // The body is read as a string on the worker thread; parsing happens later on
                    // the main thread.
                    return response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            progress_bar.setVisibility(View.GONE);
            if (response != null) {
                Log.d("RESPONE_RESPONE", response);
                // Only a null body takes the error branch, so an empty or partly parsed list still
                // shows the grid.
                wallpapers = getWallpaperList(response);

                tv_error.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                adapter = new MITAVIA_ThumbAdapter(mContext, wallpapers,
                        new MITAVIA_RVClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Records the tapped index in the static field, and isOnline true
                                // tells the preview that the entries are remote.
                                MITAVIA_OnlineFragment.position = position;
                                Intent previewIntent = new Intent(mContext, MITAVIA_WallpaperPreviewActivity.class);
                                previewIntent.putExtra("isOnline", true);
                                startActivity(previewIntent);
                            }
                        });
                recycler_view.setAdapter(adapter);
            } else {
                error("Network Error");
                tv_error.setVisibility(View.VISIBLE);
            }
        }

        private ArrayList<MITAVIA_Wallpaper> getWallpaperList(String response) {
            ArrayList<MITAVIA_Wallpaper> wallpaperList = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(response);
                // The expected shape is {"data":{"posts":[{"file_name":..., "filesize":...}]}}; a
                // missing key throws JSONException and ends with the Network Error toast.
                JSONObject dataObject = json.getJSONObject("data");
                if (dataObject != null) {
                    wallpaperList.clear();
                    JSONArray posts = dataObject.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String path = post.getString("file_name");
                        String size = post.getString("filesize");
                        // The title runs from the last slash before the last dot to the end,
                        // keeping the slash and extension: for a/b/clip.mp4, lastIndexOf('.') is 8
                        // and lastIndexOf('/', 8) is 3, giving /clip.mp4.
                        wallpaperList.add(new MITAVIA_Wallpaper(path.substring(path.lastIndexOf("/", path.lastIndexOf("."))), path, size, true));
                    }
                } else {
                    error("Network Error");
                }
            } catch (JSONException e) {
                // Posts added before the failing entry are kept and returned, so a bad entry in
                // the middle of the array yields a partial list.
                error("Network Error");
            }
            return wallpaperList;
        }
    }

    /**
     * Shows a short toast through the activity context captured in onViewCreated.
     */
    private void error(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
