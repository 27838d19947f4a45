/*
 * Builds a fullscreen screen with a horizontal strip of image tabs tied to a ViewPager of
 * Fragment_Category pages, plus an adaptive banner ad at the bottom. When a network is active,
 * onCreate gets a Firebase instance ID token and passes it to an AsyncTask. The task posts the
 * token to the server, then turns the JSON reply into a list of image paths, which a
 * comma-separated "categories" value can reorder. Each path gets a normal image, a "press" image
 * and one page, and tapping either image selects that page. The static progress dialog stays up
 * until the last tab's image loads or a step fails.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mitavia.rajasthanivideostatussongslyricalvideos.adapter.TabsPagerAdapter;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    /**
     * Shown before the token fetch. It is dismissed by every failure path and by NoNetSet,
     * dismissed again when the last-index tab image finishes loading, and cancelled when any image
     * fails to load.
     */
    public static ProgressDialog progress;
    /**
     * Static, so onCreate resets it to false. build sets it to true once the image for the last
     * tab index has finished loading.
     */
    public static boolean image_load;
    Typeface font;
    TextView title;
    ImageView back;
    /**
     * tabImages and pressedTabImages are parallel lists. Entry i in each is the normal or pressed
     * image of tab i, and tab i matches pager page i.
     */
    ArrayList<ImageView> tabImages = new ArrayList<>();
    ArrayList<ImageView> pressedTabImages = new ArrayList<>();
    /**
     * Image URLs taken from each post's "file_name", in the order the tabs are shown after
     * reordering.
     */
    ArrayList<String> catagory = new ArrayList<>();
    Context context;
    /**
     * Sent as the "package" form field. It is also the path segment that gets "/press" appended
     * for the pressed image, so ".../Silent_Noice_Video_Category/a.png" becomes
     * ".../Silent_Noice_Video_Category/press/a.png".
     */
    public static String id = "Silent_Noice_Video_Category";
    public static String pass = "YOUR_SERVER_PASSWORD";
    ImageLoader imageLoader;
    public static HorizontalScrollView scrollView;
    public static RelativeLayout main;
    LinearLayout childLay;
    /**
     * Screen size in pixels, used to scale layout sizes against the MITAVIA_Ui reference
     * dimensions.
     */
    int w,h;
    TabsPagerAdapter pagerAdapter;
    public static Activity mActivity;
    public static ViewPager viewPager;
    Snackbar snack1;

    AdView adView;

    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_category);

        // The initialization result is ignored, and loadBanner runs right after without waiting
        // for this callback.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Find your banner ad container.
        adContainerView = findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));

        // The AdView joins the container before loadBanner gives it a size and requests an ad.
        adContainerView.addView(adView);

        loadBanner();

        image_load = false;
        mActivity = this;
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        // Must run before build, which onPostExecute calls and which relies on imageLoader.
        initImageLoader();

        // Created before the network check because both branches, and the async callbacks, use it.
        progress = new ProgressDialog(CategoryActivity.this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        font = Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf");
        title.setTypeface(font);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scrollView = findViewById(R.id.scrollView);
        childLay = findViewById(R.id.childLay);
        main = findViewById(R.id.main);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps the tab strip in step with swipes: the selected page's tab shows its pressed image
        // and every other tab shows its normal one.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                scrollView = findViewById(R.id.scrollView);
                childLay = findViewById(R.id.childLay);
                unpress();
                // Assumes position is below tabImages.size(), which holds because pages are only
                // added in the same loop that fills tabImages and pressedTabImages.
                tabImages.get(position).setVisibility(View.GONE);
                pressedTabImages.get(position).setVisibility(View.VISIBLE);
                // Scrolls the horizontal strip so the selected tab's pressed image comes into
                // view.
                scrollView.requestChildFocus(childLay, pressedTabImages.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        context = this;

        if(isNetworkAvailable()) {
            progress.show();
            FirebaseApp.initializeApp(context);
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String new_Token = instanceIdResult.getToken();
                            // The token is the task's only parameter, and doInBackground turns it
                            // into a String for the form.
                            new OkHttpAsync().execute(new_Token);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // A failed token fetch is shown to the user as a lost connection, and
                            // no request is made.
                            progress.dismiss();
                            Snackbar.make(main, "No Internet Connection",Snackbar.LENGTH_INDEFINITE).show();
                        }
                    });
        }else {
            snack1 = Snackbar.make(main, "No Internet Connection",Snackbar.LENGTH_INDEFINITE);
            snack1.show();
            progress.dismiss();
            NoNetSet();
        }
        // Runs whether or not a network is available.
        setLayout();
    }

    void setLayout() {

        // Multiplying before dividing keeps integer precision. On a screen as wide and tall as the
        // reference size, the back button is 60 by 60 px with a 40 px left margin, and it scales
        // in proportion otherwise.
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(60 * w / MITAVIA_Ui.SCALE_WIDTH, 60 * h / MITAVIA_Ui.SCALE_HEIGHT);

        int l = 40 * w / MITAVIA_Ui.SCALE_WIDTH;

        relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeParams.setMargins(l,0,0,0);
        back.setLayoutParams(relativeParams);

    }

    void unpress(){
        // Shows every normal image and hides every pressed one. It relies on both lists having the
        // same length.
        for(int i = 0; i< tabImages.size(); i++){
            tabImages.get(i).setVisibility(View.VISIBLE);
            pressedTabImages.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * The HTTP call runs on a background thread and the JSON handling and view building run on the
     * main thread, which the views require.
     */
    private class OkHttpAsync extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... param) {
            // String concatenation turns a null token into the text "null" rather than throwing.
            return getVideoList(""+param[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // getVideoList returns null on an I/O error or a non-success HTTP status.
                if (s == null) {
                    Snackbar.make(main, "Network Error", Snackbar.LENGTH_LONG).show();
                    NoNetSet();
                    progress.dismiss();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String category ="";
                        try {
                            // "categories" is optional. If it is missing, category stays empty and
                            // no reordering happens.
                            category = jsonObject.getString("categories");
                        }catch (Exception e){ }
                        // org.json throws JSONException when "data" or "posts" is missing, so
                        // those replies end up in the JSONException handler below.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            JSONArray posts = data.getJSONArray("posts");
                            for (int i = 0; i < posts.length(); i++) {
                                JSONObject object = posts.getJSONObject(i);
                                catagory.add(object.getString("file_name"));
                            }
                             // Move the entries named in "categories" to the front, in that order
                             if(!category.equals("")){
                                 String cat[] = category.split(",");
                                 int front = 0;
                                 for(int i=0;i<cat.length;i++){
                                     // Each key moves every later entry that contains it as a
                                     // substring into the next front slot. For example, [a_x, b_y,
                                     // c_z] with "c,a" first moves c_z to index 0, giving [c_z,
                                     // a_x, b_y], then moves a_x into slot 1, where it already
                                     // sits.
                                     for(int j=front;j<catagory.size();j++){
                                         if(catagory.get(j).contains(cat[i])){
                                             String temp = catagory.get(j);
                                             catagory.remove(j);
                                             catagory.add(front++, temp);
                                         }
                                     }
                                 }
                            }
                            LinearLayout.LayoutParams con_layout;

                            // tabImages, pressedTabImages and the pager pages are filled in one
                            // pass, so index i in both lists is page i. onPageSelected and unpress
                            // rely on this pairing.
                            for (int i = 0; i < catagory.size(); i++) {
                                // build starts an asynchronous load, so the view is added and
                                // sized to wrap content before its bitmap arrives.
                                final ImageView imageView = new ImageView(CategoryActivity.this);
                                build(catagory.get(i), imageView, i);
                                childLay.addView(imageView);
                                con_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                imageView.setLayoutParams(con_layout);
                                tabImages.add(imageView);
                                final ImageView pressedImageView = new ImageView(CategoryActivity.this);
                                // The pressed variant sits under a "press" folder right after the
                                // id segment of the same URL.
                                String path = catagory.get(i).replace(id, id+"/press");
                                build(path, pressedImageView, i);
                                childLay.addView(pressedImageView);
                                pressedImageView.setLayoutParams(con_layout);
                                pressedTabImages.add(pressedImageView);
                                // The first tab starts pressed to match page 0, which the pager
                                // shows first.
                                if (i == 0) {
                                    pressedImageView.setVisibility(View.VISIBLE);
                                    imageView.setVisibility(View.GONE);
                                }
                                else pressedImageView.setVisibility(View.GONE);

                                Bundle args = new Bundle();
                                // Passes the file name without its folder and extension, so
                                // ".../Songs.png" gives "Songs". A path whose last dot comes
                                // before its last slash throws here, and the outer catch handles
                                // it.
                                args.putString("message", (catagory.get(i).substring(catagory.get(i).lastIndexOf("/")+1,catagory.get(i).lastIndexOf("."))));

                                Fragment_Category simpleFragment = new Fragment_Category();
                                simpleFragment.setArguments(args);

                                pagerAdapter.addFragment(simpleFragment);
                            }
                            pagerAdapter.notifyDataSetChanged();
                            // Keeps every page in memory, so switching tabs never rebuilds a
                            // fragment.
                            viewPager.setOffscreenPageLimit(tabImages.size());

                            // Listeners are attached only after both lists are complete. The index
                            // captured for each pair is its page number.
                            for (int i = 0; i < tabImages.size(); i++) {
                                onclick(tabImages.get(i), i);
                                onclick(pressedTabImages.get(i), i);
                            }
                        } else {
                            Snackbar.make(main, "Network Error", Snackbar.LENGTH_LONG).show();
                            NoNetSet();
                            progress.dismiss();
                        }
                    } catch (JSONException e) {
                        Snackbar.make(main, "Network Error", Snackbar.LENGTH_LONG).show();
                        NoNetSet();
                        progress.dismiss();
                    }
                }
            }catch (Exception e){
                Snackbar.make(main, "Network Error", Snackbar.LENGTH_LONG).show();
                NoNetSet();
                progress.dismiss();
            }
        }
    }

    /**
     * Only dismisses the progress dialog.
     */
    void NoNetSet() {
        progress.dismiss();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs synchronously, so it must stay off the main thread. It posts package, token and
     * password as a form and returns the raw body, or null on failure.
     */
    String getVideoList(String token) {
        OkHttpClient okHttpClient = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder()
                .add("package", id)
                .add("token",token)
                .add("password", pass)
                .build();

        Request request = new Request.Builder()
                .url("https://api.example/getvideostatus.php")
                .post(formBody)
                .build();

        try {
            Response response = okHttpClient.newCall(request).execute();

            if (!response.isSuccessful()) {
                response.close();
                // Thrown on purpose so that a non-success status falls into the catch below and
                // also returns null.
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    void onclick(View view, final int a) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the page triggers onPageSelected, which updates which images are
                // shown.
                viewPager.setCurrentItem(a);
            }
        });
    }

    /**
     * Loads str into itm asynchronously. a is the tab index whose normal and pressed views get
     * resized once the bitmap arrives.
     */
    void build(String str, final ImageView itm, final int a){
        DisplayImageOptions options= new DisplayImageOptions.Builder().build();

        imageLoader.displayImage(str, itm, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.e("Load :","Start");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Log.e("Load :","Fail");
                // Any single image failure cancels the shared dialog. There is no retry.
                progress.cancel();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Both sides scale by w / SCALE_WIDTH, keeping the aspect ratio. A 200 by 80
                // bitmap stays 200 by 80 on a screen as wide as the reference and becomes 400 by
                // 160 on one twice as wide. This local h hides the field h.
                int h= (w*loadedImage.getHeight())/MITAVIA_Ui.SCALE_WIDTH;
                int widt= (w*loadedImage.getWidth())/MITAVIA_Ui.SCALE_WIDTH;

                LinearLayout.LayoutParams con_layout=new LinearLayout.LayoutParams(widt,h);
                // Dismissal is tied to the last tab index. Both its normal and pressed loads reach
                // this, so it can run twice.
                if(a==tabImages.size()-1){
                    try {
                        progress.dismiss();
                    }catch (Exception e){
                        Log.e("Sel_Lyrics",e.toString());
                    }
                    image_load = true;
                }
                // Both views of a tab get the same size, so swapping their visibility does not
                // shift the strip.
                tabImages.get(a).setLayoutParams(con_layout);
                pressedTabImages.get(a).setLayoutParams(con_layout);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

    }

    /**
     * Sets memory and disk caching as the defaults for the shared loader. init must come before
     * any displayImage call.
     */
    private void initImageLoader(){
        imageLoader=ImageLoader.getInstance();
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build();

        imageLoader.init(config);
    }

    private void loadBanner() {
        // Create an ad request.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.

        WindowManager windowManager = this.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        // The adaptive banner needs its width in dp, so pixels are divided by density. For
        // example, 1080 px at density 2.75 gives 392.7, which is cut to 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
