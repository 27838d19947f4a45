/*
 * Shows a full-screen pager of wallpapers, taken from one of two fragments' static lists, and lets
 * the user save or delete, share, or apply the visible one. onCreate reads the "isOnline" extra to
 * choose the source list and start page. The page listener keeps curr_position in step with the
 * visible page, and every button handler indexes the list with it. Online items are fetched
 * through MITAVIA_DownloadTask, whose callback saves, shares or applies the bitmap; offline items
 * are read from their local paths. Back navigation shows a loaded interstitial before finishing.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_BitmapHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_FileHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_ShareHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MITAVIA_WallpaperPreviewActivity extends Activity {
    private Context mContext;
    private ImageView iv_set_as;
    private ImageView imgBack, ivShare, ivDelete;
    private LinearLayout linearBottom;
    private ProgressBar progressBar2;

    /**
     * These static views are assigned in ui(), so the static progress methods below can only be
     * called after this activity's onCreate has run, and they act on the most recently created
     * instance.
     */
    public static LinearLayout progressBar;
    public static ProgressBar progress;
    public static TextView per;

    private int curr_position;
    boolean isOnline;
    ViewPager viewPager;
    MITAVIA_MyCustomPagerAdapter adapter;
    private ArrayList<MITAVIA_Wallpaper> wallpapers = new ArrayList<>();


    /**
     * The overlay is shown only when it is hidden and the bar is not already at its maximum, so a
     * finished download does not bring it back; with max 100 and progress 100 nothing happens.
     */
    public static void showProgress() {
        if (progressBar.getVisibility() == View.VISIBLE || progress.getProgress() == progress.getMax()) {

        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding also resets the bar to 0 and the label to "0%", so the next download starts from an
     * empty bar; if the overlay is already gone, nothing is reset.
     */
    public static void hideProgress() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            progress.setProgress(0);
            per.setText("0%");
        }
    }

    /**
     * The value is written unchanged: 42 gives a bar at 42 and the label "42%", with no clamping.
     */
    public static void updateProgressTask(int progress2) {
        progress.setProgress(progress2);
        per.setText("" + progress2 + "%");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_activity_wallpaper_preview);

        // The interstitial is requested at creation so it has time to load before onBackPressed
        // checks isLoaded().
        loadInterstitial();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        // ui() must run first, because uiDesign() and myClickListener() use the view fields it
        // assigns.
        ui();
        uiDesign();
        myClickListener();

        // A missing extra defaults to online mode.
        isOnline = getIntent().getBooleanExtra("isOnline", true);
        if (isOnline) {
            // The field now refers to the fragment's own list object, so the removals made by the
            // delete handler also change the fragment's list.
            wallpapers = MITAVIA_OnlineFragment.wallpapers;
            curr_position = MITAVIA_OnlineFragment.position;
            // In online mode the delete button is reused as a download button.
            ivDelete.setImageResource(R.drawable.btn_download);
            tv_heading.setText("Online");
        } else {
            wallpapers = MITAVIA_OfflineFragment.wallpapers;
            curr_position = MITAVIA_OfflineFragment.position;
            ivDelete.setImageResource(R.drawable.btn_delete);
            tv_heading.setText("Offline");
        }


        viewPager = findViewById(R.id.view_pager);
        adapter = new MITAVIA_MyCustomPagerAdapter(mContext, wallpapers);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(curr_position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Tracking the selected page is what makes every button act on the wallpaper
                // currently shown.
                curr_position = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void myClickListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isOnline) {
                    // The download passes false as its flag, while the share and set-as downloads
                    // pass true; the bitmap and file sent to the callback are not used here.
                    new MITAVIA_DownloadTask(MITAVIA_WallpaperPreviewActivity.this, false, new MITAVIA_DownloadTask.onFinished() {
                        @Override
                        public void onDownload(Bitmap bitmap, File file) {
                            Toast.makeText(mContext, "Wallpaper downloaded successfully..", Toast.LENGTH_SHORT).show();
                        }
                    }).execute(wallpapers.get(curr_position).getPath());

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Confirm Delete !");
                    builder.setMessage("Are you sure to delete Image Status??");
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            dialog.dismiss();
                            // The file is deleted before the entry is removed, because the path is
                            // read from the list entry.
                            MITAVIA_FileHelper.deleteImage(wallpapers.get(curr_position).getPath());
                            wallpapers.remove(curr_position);
                            Toast.makeText(mContext, R.string.del_img, Toast.LENGTH_SHORT).show();
                            // A new adapter is set so the pager rebuilds its pages from the
                            // shortened list, and then it steps back one page. Deleting index 3 of
                            // 5 leaves 4 items and shows index 2; deleting index 0 stays at 0, now
                            // showing the former second item.
                            if (!wallpapers.isEmpty()) {
                                adapter = new MITAVIA_MyCustomPagerAdapter(mContext, wallpapers);
                                viewPager.setAdapter(adapter);
                                curr_position = Math.max(curr_position - 1, 0);
                                viewPager.setCurrentItem(curr_position);
                            } else {
                                // When no wallpapers remain, the screen is left through
                                // onBackPressed, which may show the interstitial first.
                                adapter.notifyDataSetChanged();
                                onBackPressed();
                            }
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline) {
                    new MITAVIA_DownloadTask(MITAVIA_WallpaperPreviewActivity.this, true, new MITAVIA_DownloadTask.onFinished() {
                        @Override
                        public void onDownload(Bitmap bitmap, File file) {
                            shareImage(bitmap);
                        }
                    }).execute(wallpapers.get(curr_position).getPath());

                } else {
                    // Offline wallpapers are shared straight from their stored path, with no
                    // re-encoding.
                    MITAVIA_ShareHelper.shareImage22(mContext, wallpapers.get(curr_position).getPath());
                }
            }
        });

        iv_set_as.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline) {
                    new MITAVIA_DownloadTask(MITAVIA_WallpaperPreviewActivity.this, true, new MITAVIA_DownloadTask.onFinished() {
                        @Override
                        public void onDownload(Bitmap bitmap, File file) {
                            setWall(bitmap);
                        }
                    }).execute(wallpapers.get(curr_position).getPath());
                } else {
                    // Offline files are decoded off the main thread by SetWallpaperTask before
                    // being applied.
                    new SetWallpaperTask(wallpapers.get(curr_position).getPath()).execute();
                }
            }
        });
    }

    /**
     * Writes the bitmap to cache/images/image.png, replacing the previous share image, then wraps
     * that file in a FileProvider content URI under the app's authority and opens a chooser with
     * an ACTION_SEND intent.
     */
    private void shareImage(Bitmap bitmap) {
        try {
            File file = new File(this.getCacheDir(), "images");
            // mkdirs creates the folder on first use; its result is ignored when the folder
            // already exists.
            file.mkdirs();
            FileOutputStream stream = new FileOutputStream(file + "/image.png");

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        File file = new File(this.getCacheDir(), "images");
        Uri uri = FileProvider.getUriForFile(this, "com.mitavia.rajasthanivideostatussongslyricalvideos.fileprovider", new File(file, "image.png"));

        if (uri != null) {
            Intent shareSheet = new Intent();
            shareSheet.setAction(Intent.ACTION_SEND);
            // Without this read grant, the receiving app could not open the content URI.
            shareSheet.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareSheet.setDataAndType(uri, getContentResolver().getType(uri));
            // Receiving apps read the image from EXTRA_STREAM.
            shareSheet.putExtra(Intent.EXTRA_STREAM, uri);
            shareSheet.setType("image/png");
            startActivity(Intent.createChooser(shareSheet, "Choose an app"));
        }
    }

    private void uiDesign() {
        // Sizes the bottom bar and gives all three buttons the same 172, 174 values through
        // MITAVIA_Ui.
        MITAVIA_Ui.setHeight(mContext, linearBottom, 250);
        MITAVIA_Ui.setHeightWidth(mContext, iv_set_as, 172, 174);
        MITAVIA_Ui.setHeightWidth(mContext, ivShare, 172, 174);
        MITAVIA_Ui.setHeightWidth(mContext, ivDelete, 172, 174);

    }


    TextView tv_heading;

    /**
     * Binds the views and loads the heading font from assets. It also fills the static progress
     * fields, so the static helpers refer to this instance's views.
     */
    private void ui() {
        tv_heading = findViewById(R.id.tv_heading);
        Typeface face = Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf");
        tv_heading.setTypeface(face);
        imgBack = findViewById(R.id.imgBack);
        linearBottom = findViewById(R.id.linear_bottom);
        ivShare = findViewById(R.id.iv_share);
        ivDelete = findViewById(R.id.iv_delete);
        iv_set_as = findViewById(R.id.iv_set_as);
        progressBar2 = findViewById(R.id.progress_bar2);
        progressBar = findViewById(R.id.progressBar);
        progress = findViewById(R.id.progress);
        per = findViewById(R.id.per);

    }

    /**
     * An inner, non-static task, so it can reach the activity's spinner and setWall. onPreExecute
     * shows the spinner on the main thread, doInBackground decodes the file, and onPostExecute
     * hides the spinner and applies the bitmap back on the main thread.
     */
    public class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        String path;

        public SetWallpaperTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar2.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            bitmap = MITAVIA_BitmapHelper.getBitmap(mContext, Uri.fromFile(new File(path)));
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressBar2.setVisibility(View.GONE);
            setWall(bitmap);
        }
    }


    /**
     * Applies the bitmap as the system wallpaper. A null bitmap only shows a toast and changes
     * nothing, an IOException from setBitmap shows a failure toast, and any other exception is
     * printed.
     */
    public void setWall(Bitmap bitmap) {
        try {
            WallpaperManager myWallpaperManager = WallpaperManager
                    .getInstance(getApplicationContext());
            try {
                if (bitmap != null) {
                    myWallpaperManager.setBitmap(bitmap);
                    Toast.makeText(mContext, "MITAVIA_Wallpaper set Successfully !!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(mContext, "Your bitmap object is null !!", Toast.LENGTH_LONG).show();
                }
            } catch (IOException ex) {
                Toast.makeText(mContext, "Something went wrong !!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    InterstitialAd interstitialAd;

    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        // The ad request is built through ConsentSDK rather than directly, so it follows the
        // stored consent choice.
        com.google.android.gms.ads.AdRequest adRequest =   ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // If an ad is ready, finishing waits until the user closes it; otherwise the default back
        // action runs and the activity finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
