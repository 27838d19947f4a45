/*
 * Shows a list of status videos that are not yet saved on the device, and opens the chosen one in
 * MITAVIA_Video_Play. On each resume the activity first reads the file names in an
 * external-storage folder named after the app. It then polls MITAVIA_Constant.load every half
 * second until the value is 1 or 2. On 1 it builds the list from two bundled raw videos plus
 * MITAVIA_SplashActivity.videos, and getFilter removes the entries whose title matches a saved
 * file name; on 2 it shows a network-error snackbar that stays until dismissed. The adapter is
 * bound once in onCreate to the static videos list, which these steps refill in place.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.video_status;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.MITAVIA_SplashActivity;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Helper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Videos;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter.MITAVIA_TrendAdapter;

import java.io.File;
import java.util.ArrayList;

public class MITAVIA_Video_List extends Activity {

    MITAVIA_TrendAdapter adapter;
    ImageView back;
    TextView title;

    RelativeLayout relmain;
    ListView video_list;
    Handler handler;
    Typeface font;
    Snackbar snack;

    /**
     * Set to this activity in onCreate; the item-click handler passes it to MITAVIA_Helper.show
     * for the no-connection message.
     */
    public static Activity mActivity;
    private ProgressDialog dialog;
    /**
     * The shared list the adapter displays; getFromSdcard empties it and getFilter refills it. It
     * must be changed in place, because replacing the field would leave the adapter holding the
     * old list.
     */
    public static ArrayList<MITAVIA_Videos> videos = new ArrayList<>();
    /**
     * Saved file names with ".mp4" removed, compared against video titles to find videos already
     * saved.
     */
    public static ArrayList<String> name_list = new ArrayList<>();
    public static int pos;

    File[] listFile = null;

    ArrayList<MITAVIA_Videos> alvideo = new ArrayList<>();

    ArrayList<MITAVIA_Videos> altemp = new ArrayList<>();
    /**
     * Indices into videos whose titles match a saved name. They are gathered in ascending order
     * because the outer loop walks videos forward, and the removal loops depend on that order.
     */
    public static ArrayList<Integer> download_num = new ArrayList<>();


    /**
     * Raw resource ids of the bundled clips; each becomes an android.resource URI placed ahead of
     * the loaded videos.
     */
    int[] rawvdo = {R.raw.ayahariyalabnna,R.raw.mararajbnasanegherlavosa};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_video_list);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The wait dialog is shown only when a connection exists, and the posted cancel closes it
        // after one second whether or not the list has loaded.
        dialog = new  ProgressDialog(this);
        dialog.setMessage("please wait...");
        dialog.setCancelable(false);

        Handler mHandler=new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
            }
        }, 1000);

        if(isNetworkAvailable()){
            dialog.show();
        }

        font = Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf");

        mActivity = this;

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setTypeface(font);

        video_list = findViewById(R.id.video_list);
        relmain = findViewById(R.id.rel_list);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The adapter keeps a reference to the static videos list, so later clear and addAll calls
        // appear once notifyDataSetChanged runs.
        adapter = new MITAVIA_TrendAdapter(MITAVIA_Video_List.this,videos,relmain,"");
        video_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The connection check comes before the path is read, so even the bundled raw
                // clips need a connection to play.
                if(isNetworkAvailable()){
                    MITAVIA_Constant.from = 1;

                    Intent i = new Intent(getApplicationContext(), MITAVIA_Video_Play.class);
                    i.putExtra("title", videos.get(position).getTitle());
                    i.putExtra("path", videos.get(position).getPath());
                    startActivity(i);

                }else{
                    MITAVIA_Helper.show(mActivity, "No Internet Connection");
                }

            }
        });

        setLayout();
    }

    @Override
    protected void onResume() {
        // Empties videos, so the shown list stays empty until the poller's getFilter refills it.
        getFromSdcard();

        // A poller left from an earlier resume is dropped, so only one fills the list.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // load is read again on each tick: 1 builds the list, 2 reports a network error,
                // and any other value re-posts this runnable after 500 ms. Polling therefore stops
                // at the first 1 or 2.
                if (MITAVIA_Constant.load == 1) {

                    // Works on a copy, so later changes to the splash list do not reach alvideo.
                    altemp = new ArrayList<MITAVIA_Videos>(MITAVIA_SplashActivity.videos);

                    alvideo.clear();
                    for (Integer key : rawvdo) {
                        String videoUri = "android.resource://" + getPackageName() + "/raw/" + key;
                        alvideo.add(new MITAVIA_Videos("of" + key, videoUri,"10"));
                    }

                    alvideo.addAll(altemp);

                    getFilter();

                } else if (MITAVIA_Constant.load == 2) {

                    snack = Snackbar.make(relmain, "Network Error", Snackbar.LENGTH_INDEFINITE);
                    snack.show();
                } else {
                    handler.postDelayed(this, 500);
                }

            }
        };
        handler.postDelayed(runnable, 0);
        for (int i = 0; i < videos.size(); i++) {
            for (int j = 0; j < name_list.size(); j++) {
                if (name_list.get(j).equals(videos.get(i).getTitle())) {
                    download_num.add(i);
                }
            }

        }

        // Each earlier removal shifts the later indices down by one
        for (int i = 0; i < download_num.size(); i++) {
            // download_num.get(i) - i unboxes to an int, so the index overload of remove is called
            // rather than remove(Object).
            videos.remove(download_num.get(i) - i);
        }
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Empties all three shared lists and refills name_list from the save folder. If the folder is
     * missing, name_list stays empty and nothing is filtered out later.
     */
    public void getFromSdcard() {
        videos.clear();
        name_list.clear();
        download_num.clear();

        String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name);

        File directory = new File(path);
        if (directory.isDirectory()) {
            listFile = directory.listFiles();

            // The folder is walked from its last entry to its first; the order has no effect on
            // the equality matching that follows.
            for (int i = listFile.length - 1; i >= 0; i--) {
                String name = listFile[i].getName();
                name = name.replace(".mp4", "");
                name_list.add(name);
            }
        }

    }

    /**
     * Appends alvideo to videos, which getFromSdcard emptied on this resume. It then reads the
     * folder again, so files saved since the resume began are filtered out too.
     */
    private void getFilter() {
        name_list.clear();
        download_num.clear();
        videos.addAll(alvideo);

        String path = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name);

        File directory = new File(path);
        if (directory.isDirectory()) {
            listFile = directory.listFiles();

            for (int i = listFile.length - 1; i >= 0; i--) {
                String name = listFile[i].getName();
                name = name.replace(".mp4", "");
                name_list.add(name);
            }
        }

        // Each title is compared with every saved name, which costs the number of videos times the
        // number of names in comparisons.
        for (int i = 0; i < videos.size(); i++) {
            for (int j = 0; j < name_list.size(); j++) {
                if (name_list.get(j).equals(videos.get(i).getTitle())) {
                    download_num.add(i);
                }
            }

        }

        // Each earlier removal shifts the later indices down by one
        for (int i = 0; i < download_num.size(); i++) {
            // With matches at [1, 3], the loop removes index 1 and then index 2, which is the item
            // first at index 3.
            videos.remove(download_num.get(i) - i);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    void setLayout() {
        int dwidth = getResources().getDisplayMetrics().widthPixels;
        int dheight = getResources().getDisplayMetrics().heightPixels;

        // Sizes the back button as 60 design units of the MITAVIA_Ui reference size, scaled to the
        // screen. Multiplying before dividing keeps integer precision, so a screen exactly
        // SCALE_WIDTH pixels wide gets a 60-pixel-wide button with a 40-pixel left margin.
        RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(60 * dwidth / MITAVIA_Ui.SCALE_WIDTH, 60 * dheight / MITAVIA_Ui.SCALE_HEIGHT);
        int margin = 40 * dwidth / MITAVIA_Ui.SCALE_WIDTH;
        laparams.addRule(RelativeLayout.CENTER_VERTICAL);
        laparams.setMargins(margin, 0, 0, 0);
        back.setLayoutParams(laparams);

    }
}
