/*
 * Shows one text status at a time, chosen by an index into MITAVIA_StatusFragment.statusList, with
 * previous and next buttons that wrap around the list. Each move starts a LoadDescription task.
 * Its background step reads the entry's asset text into the shared name and description fields,
 * and its UI step shows them and rebinds the favourite heart to the database. Share and copy read
 * those same fields, so they act on the entry loaded last. An interstitial ad is requested in
 * onCreate and, if it is ready, is shown on back before the activity closes.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.fragment.MITAVIA_StatusFragment;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_Desc;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_DatabaseHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_ShareHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MITAVIA_Description extends Activity {

    ImageView img_next, img_prev, favourite;
    InterstitialAd interstitialAd;

    MITAVIA_DatabaseHelper db;
    int position;
    TextView desc, text;
    String name;
    Context mContext;

    private LinearLayout linearBottom;
    private ImageView ivCopy, ivShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_activity_description);

        loadInterstitial();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = MITAVIA_Description.this;


        // Index into MITAVIA_StatusFragment.statusList; it is 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        initViews();

        // The first load uses the index from the intent; later loads come from the arrow buttons.
        new LoadDescription(position).execute();

        img_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps from the first entry to the last: with five entries, index 0 moves to 4.
                if (position == 0) {
                    position = MITAVIA_StatusFragment.statusList.size() - 1;
                } else {
                    position = position - 1;
                }

                new LoadDescription(position).execute();
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps from the last entry to the first: with five entries, index 4 moves to 0.
                if (position == MITAVIA_StatusFragment.statusList.size() - 1) {
                    position = 0;
                } else {
                    position = position + 1;
                }

                new LoadDescription(position).execute();
            }
        });

        MITAVIA_Ui.setHeightWidth(mContext, img_next, 100, 100);
        MITAVIA_Ui.setHeightWidth(mContext, img_prev, 100, 100);

        text.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf"));
        desc.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf"));
        desc.setMovementMethod(new ScrollingMovementMethod());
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

        MITAVIA_Ui.setHeight(mContext, linearBottom, 250);
        MITAVIA_Ui.setHeightWidth(mContext, ivCopy, 172, 174);
        MITAVIA_Ui.setHeightWidth(mContext, ivShare, 172, 174);

        // The helper gets mContext, which onCreate assigns before it calls initViews.
        db = new MITAVIA_DatabaseHelper(mContext);


        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // name and description are read at click time, so a tap before the first load
                // finishes passes a null name and the empty initial description.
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

    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the interstitial is ready, closing it finishes the activity through onAdClosed;
        // otherwise normal back handling runs, followed by finish.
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

    /**
     * Holds its own copy of the index, so a later change to the activity's position does not alter
     * which entry this task reads.
     */
    class LoadDescription extends AsyncTask<String, String, String> {
        int position;

        public LoadDescription(int pos) {
            super();
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // readTxt sets the name and description fields off the main thread. The returned value
            // is unused, and onPostExecute reads those fields instead.
            readTxt(position);
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            // Any exception while binding is logged rather than thrown, so the screen keeps
            // whatever had been set before it occurred.
            try {
                text.setText(name);
                desc.setText(description);

                // Favourite state is looked up by the space-stripped name that readTxt stored, not
                // by the index.
                if (db.isFavourite(name)) {
                    favourite.setImageDrawable(getResources().getDrawable(R.drawable.heart_red));
                } else {
                    favourite.setImageDrawable(getResources().getDrawable(R.drawable.heart));
                }
                // A new listener replaces the old one on each load and queries the database on
                // every tap, so the heart follows the stored state rather than a cached flag.
                favourite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!db.isFavourite(name)) {
                            MITAVIA_Desc desc1 = new MITAVIA_Desc();
                            desc1.setName(name);
                            desc1.setDescription(description);
                            db.addFavourite(desc1);

                            favourite.setImageDrawable(getResources().getDrawable(R.drawable.heart_red));

                            Toast.makeText(mContext, "Add as Favourite successfully...", Toast.LENGTH_SHORT).show();
                        } else {

                            db.removeFavourite(name);
                            favourite.setImageDrawable(getResources().getDrawable(R.drawable.heart));
                            Toast.makeText(mContext, "Removed From Favorite successfully...", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("ERORRRRR_2", e.toString());
            }
        }
    }

    /**
     * Starts empty so that share and copy have a value before any load; readTxt overwrites it on
     * every call.
     */
    String description = "";

    private void readTxt(int position) {

        BufferedReader reader = null;
        try {

            name = MITAVIA_StatusFragment.statusList.get(position).getSub_cat_name();
            // Spaces are removed to form the asset file name, so an entry named Good Morning reads
            // text_status/GoodMorning.txt.
            if (name.contains(" ")) {
                name = name.replaceAll(" ", "");
            }
            // Reads the asset text_status/<name>.txt as UTF-8. A missing file ends in the
            // IOException branch, which empties description so no earlier text shows under this
            // name.
            reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("text_status/" + name + ".txt"), "UTF-8"));

            // do reading, usually loop until end of file reading
            StringBuilder sb = new StringBuilder();
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // readLine strips line terminators, so they are added back between lines.
                if (sb.length() > 0) sb.append('\n');
                sb.append(mLine);
            }
            description = sb.toString();
        } catch (IOException e) {
            //log the exception
            Log.e("ERORRRRR", e.toString());
            description = "";
        } finally {
            // The reader stays null when opening the asset failed, so only an opened stream is
            // closed; an error on close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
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

    /**
     * Runs at the start of onCreate and requests one ad per activity instance; onBackPressed shows
     * it only if isLoaded reports true by then.
     */
    private void loadInterstitial() {
        // Initialize the InterstitialAd.
        interstitialAd = new InterstitialAd(this);
        // Create the InterstitialAd and set the adUnitId.
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        // Defined in res/values/strings.xml
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }
}
