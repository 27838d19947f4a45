/*
 * Displays one saved favourite status full screen, with a heading and a scrollable body, picked by
 * index from MITAVIA_FavouriteFragment.favList and starting at the "position" intent extra. The
 * first load and each prev or next click start a LoadDescription task. That task copies the item's
 * name and description into activity fields, then fills the views and rebinds the heart button,
 * which adds or removes that name in MITAVIA_DatabaseHelper. Copy and share read the same fields,
 * so they act on the most recently loaded item. A back press shows a preloaded interstitial first
 * when one is ready.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.fragment.MITAVIA_FavouriteFragment;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_Desc;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_DatabaseHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_ShareHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

/**
 * Shows one favourite status at a time, stepping through MITAVIA_FavouriteFragment.favList by
 * index and wrapping around at both ends.
 */
public class MITAVIA_Fav_Description extends Activity {

    Context mContext;
    TextView text, desc;
    ImageView img_next, img_prev, favourite;
    String name;
    /**
     * Starts empty, so copy or share pressed before the first load completes passes an empty
     * description.
     */
    String description = "";
    InterstitialAd interstitialAd;
    /**
     * Index into MITAVIA_FavouriteFragment.favList of the item on screen; the prev and next
     * listeners change it before starting each new load.
     */
    int position;
    private LinearLayout linearBottom;
    private ImageView ivCopy, ivShare;
    MITAVIA_DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_activity_description);
        // The ad starts loading here because onBackPressed calls isLoaded on interstitialAd, which
        // must already exist by then.
        loadInterstitial();
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        // Falls back to index 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        // Must run after mContext is set and before the listeners and typefaces below, which use
        // the views it looks up.
        initViews();

        new LoadDescription(position).execute();

        img_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps backwards: with 5 favourites, prev from index 0 moves to 4.
                if (position == 0) {
                    position = (MITAVIA_FavouriteFragment.favList.size() - 1);
                } else {
                    position = position - 1;
                }
                new LoadDescription(position).execute();
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps forwards: with 5 favourites, next from index 4 moves to 0. The list size
                // is read again on every click.
                if (position == (MITAVIA_FavouriteFragment.favList.size() - 1)) {
                    position = 0;
                } else {
                    position = position + 1;
                }
                new LoadDescription(position).execute();
            }
        });

        text.setTypeface(Typeface
                .createFromAsset(getAssets(), "Montserrat-Light.otf"));
        desc.setTypeface(Typeface
                .createFromAsset(getAssets(), "Montserrat-Light.otf"));
        // Lets a long description scroll inside its TextView.
        desc.setMovementMethod(new ScrollingMovementMethod());

        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads name and description at click time, so the share uses whatever item was
                // last loaded.
                MITAVIA_ShareHelper.shareText(mContext, name, description);
            }
        });

        ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MITAVIA_ShareHelper.saveInClipboard(mContext, description);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // When the ad is ready, finish is deferred to onAdClosed; otherwise the activity closes at
        // once.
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

    private void initViews() {
        text = findViewById(R.id.tv_heading);
        img_prev = findViewById(R.id.img_prev);
        img_next = findViewById(R.id.img_next);
        desc = findViewById(R.id.desc);
        favourite = findViewById(R.id.img_fav);

        linearBottom = findViewById(R.id.linear_bottom);
        ivCopy = findViewById(R.id.iv_copy);
        ivShare = findViewById(R.id.iv_share);

        MITAVIA_Ui.setHeightWidth(mContext, img_next, 100, 100);
        MITAVIA_Ui.setHeightWidth(mContext, img_prev, 100, 100);
        MITAVIA_Ui.setHeight(mContext, linearBottom, 250);

        MITAVIA_Ui.setHeightWidth(mContext, ivCopy, 172, 174);
        MITAVIA_Ui.setHeightWidth(mContext, ivShare, 172, 174);
        // Used by onPostExecute to set the heart icon and by the heart listener to add or remove
        // entries.
        db = new MITAVIA_DatabaseHelper(mContext);

    }

    /**
     * Takes a View argument, the signature a layout onClick attribute expects, and shares the
     * ad-then-finish handling of the back key.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Keeps its own copy of the index, so a later click that changes the activity's position does
     * not change which item this task reads.
     */
    class LoadDescription extends AsyncTask<String, String, String> {
        int position;

        public LoadDescription(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Fills the activity's name and description fields off the main thread; the returned
            // null is ignored and onPostExecute reads those fields instead.
            readTxt(position);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // Any exception while binding is logged and swallowed, leaving the earlier content on
            // screen.
            try {
                text.setText(name);
                desc.setText(description);
                // Favourites are keyed by name: a red heart means the database already has an
                // entry with this name.
                if (db.isFavourite(name)) {
                    favourite.setImageDrawable(getResources().getDrawable(
                            R.drawable.heart_red));
                } else {
                    favourite.setImageDrawable(getResources().getDrawable(
                            R.drawable.heart));
                }
                // Each load replaces the previous listener; the listener reads name and
                // description from the activity fields when clicked, not when it is set.
                favourite.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (!db.isFavourite(name)) {
                            // This local variable hides the desc TextView field within this block.
                            MITAVIA_Desc desc = new MITAVIA_Desc();
                            desc.setName(name);
                            desc.setDescription(description);
                            db.addFavourite(desc);
                            favourite.setImageDrawable(getResources().getDrawable(
                                    R.drawable.heart_red));
                            Toast.makeText(mContext, "Add as Favourite successfully...", Toast.LENGTH_SHORT).show();

                        } else {
                            db.removeFavourite(name);
                            favourite.setImageDrawable(getResources().getDrawable(
                                    R.drawable.heart));
                            Toast.makeText(mContext, "Removed From Favorite " +
                                    "successfully...", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } catch (Exception e) {
                Log.e("ERORRRRR_2", e.toString());
            }
        }
    }

    private void readTxt(int position) {
        // Throws IndexOutOfBoundsException when position lies outside the list, for example any
        // index while the list is empty.
        MITAVIA_Desc sub = MITAVIA_FavouriteFragment.favList.get(position);
        name = sub.getName();
        description = sub.getDescription();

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

    /**
     * Creates a fresh InterstitialAd with the unit id from string resources and starts loading it
     * with the request ConsentSDK builds.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
