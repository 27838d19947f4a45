/*
 * Hosts the online and offline wallpaper fragments as two pages of a ViewPager, with two tab
 * buttons above them and an adaptive anchored banner ad in a container. onCreate initializes
 * Mobile Ads, loads the banner, and shows a short, non-cancelable wait dialog only when a network
 * is connected. It then binds the views, builds the pager, wires the listeners and sizes the tabs.
 * The tabs and pager stay in step: a swipe calls setSelected with the new page, and a tab tap sets
 * both the highlight and the page.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

import java.util.ArrayList;
import java.util.List;

public class MITAVIA_Wallpaper_MainActivity extends FragmentActivity {
    private Context mContext;
    private ViewPager viewPager;
    private ImageView iv_online, iv_offline;
    private LinearLayout linear_top;
    private ProgressDialog dialog;
    private FrameLayout adContainerView;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_wallpaper_activity_main);

        // The completion callback is empty, and the banner request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView);
        loadBanner();


        dialog = new ProgressDialog(this);
        dialog.setMessage("please wait...");
        dialog.setCancelable(false);
        // The cancel is posted to run after about one second, whether or not the dialog was
        // actually shown.
        Handler handler = new Handler();
        handler.postDelayed(new java.lang.Runnable() {
            public void run() {
                dialog.cancel();
            }
        }, 1000);

        // The dialog is shown only when isNetworkAvailable() finds a connected network.
        if (isNetworkAvailable()) {
            dialog.show();
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = this;
        // initViews must run before initData, initActions and initDesign, because they all use the
        // view fields it assigns.
        initViews();

        initData();
        initActions();
        initDesign();
        TextView tv_heading = findViewById(R.id.tv_heading);
        Typeface face = Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf");
        tv_heading.setTypeface(face);

    }


    private void initDesign() {
        MITAVIA_Ui.setHeightWidth(mContext, iv_online, 510, 120);
        MITAVIA_Ui.setHeightWidth(mContext, iv_offline, 510, 120);
        MITAVIA_Ui.setHeight(mContext, linear_top, 120);
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        iv_online = findViewById(R.id.iv_online);
        iv_offline = findViewById(R.id.iv_offline);
        linear_top = findViewById(R.id.linear_top);
    }


    private void initData() {
        setupViewPager(viewPager);
        // Highlights the online tab to match the pager's first page, 0.
        setSelected(0);
    }

    private void initActions() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step after a swipe.
                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        iv_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(0);
                viewPager.setCurrentItem(0);
            }
        });


        iv_offline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(1);
                viewPager.setCurrentItem(1);

            }
        });


    }

    /**
     * The order of addFragment fixes the page indexes: 0 is online and 1 is offline. setSelected
     * and both tab handlers rely on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MITAVIA_OnlineFragment(), "ONLINE");
        adapter.addFragment(new MITAVIA_OfflineFragment(), "OFFLINE");

        viewPager.setAdapter(adapter);
    }


    /**
     * The single View parameter matches the signature Android expects for click handlers named in
     * layout XML.
     */
    public void onBack(View view) {
        onBackPressed();
    }


    /**
     * Any position other than 0 highlights the offline tab.
     */
    public void setSelected(int position) {
        if (position == 0) {
            iv_online.setSelected(true);
            iv_offline.setSelected(false);
        } else {
            iv_online.setSelected(false);
            iv_offline.setSelected(true);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that share an index; addFragment appends to
     * both, so the lists stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Returns false when there is no active network, which is reported as null, and also when the
     * active network is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    private void loadBanner() {
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        com.google.android.gms.ads.AdRequest adRequest =   ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner;
     * for example, 1080 px at density 3.0 gives 360. Casting to int drops any fraction before the
     * size for the current orientation is requested.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
