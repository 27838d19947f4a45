/*
 * Hosts a two-page ViewPager of status and favourite fragments in a full-screen layout, with an
 * adaptive AdMob banner placed in ad_view_container. onCreate builds and loads the banner, then
 * looks up views, fills the pager, wires the listeners and sizes the top buttons, in that order,
 * because each later step uses fields the earlier ones set. The two image buttons and the pager
 * stay in step through setSelected. A tap on a button selects it and moves the pager, and a swipe
 * reports the new page back through onPageSelected.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.fragment.MITAVIA_FavouriteFragment;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.fragment.MITAVIA_StatusFragment;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

import java.util.ArrayList;
import java.util.List;

public class MITAVIA_Status_MainActivity extends FragmentActivity {


    private Context mContext;


    private ImageView iv_status, iv_favourite;
    private LinearLayout linear_top;

    private ViewPager viewPager;

    private FrameLayout adContainerView;

    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = MITAVIA_Status_MainActivity.this;

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Adaptive banner inside its container
        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is created in code and added to its container before loadBanner runs, because
        // loadBanner sets the size and issues the request on this field.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_id));
        adContainerView.addView(adView);

        loadBanner();

        // initViews must run first, because initData, initActions and initDesign all use
        // viewPager, iv_status and iv_favourite, which stay null until it assigns them.
        initViews();
        initData();
        initActions();
        initDesign();

        TextView text = findViewById(R.id.tv_heading);
        text.setTypeface(Typeface.createFromAsset(getAssets(), "Montserrat-Light.otf"));
    }

    private void initDesign() {
        MITAVIA_Ui.setHeightWidth(mContext, iv_status, 510, 120);
        MITAVIA_Ui.setHeightWidth(mContext, iv_favourite, 510, 120);
        MITAVIA_Ui.setHeight(mContext, linear_top, 120);
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager);
        iv_status = findViewById(R.id.iv_online);
        iv_favourite = findViewById(R.id.iv_offline);
        linear_top = findViewById(R.id.linear_top);
    }

    private void initData() {
        setupViewPager(viewPager);
        // ViewPager does not call onPageSelected for the page it starts on, so page 0 is marked
        // here to highlight the status button from the start.
        setSelected(0);
    }

    private void initActions() {


        // setOnPageChangeListener holds a single listener, so a later call would replace this one;
        // only onPageSelected acts, mirroring swipes onto the buttons.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the button state directly gives immediate feedback; if the page actually
                // changes, the pager also calls onPageSelected with the same index, which repeats
                // setSelected without effect.
                setSelected(0);
                viewPager.setCurrentItem(0);
            }
        });

        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(1);
                viewPager.setCurrentItem(1);
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages follow the order of the addFragment calls, so index 0 is MITAVIA_StatusFragment
        // and index 1 is MITAVIA_FavouriteFragment, matching the indices the two buttons pass to
        // setCurrentItem.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new MITAVIA_StatusFragment(), "OFFLINE");
        adapter.addFragment(new MITAVIA_FavouriteFragment(), "ONLINE");
        viewPager.setAdapter(adapter);


    }


    public void onBack(View view) {
        onBackPressed();
    }

    /**
     * Only index 0 selects the status button; any other index selects the favourites button.
     */
    public void setSelected(int position) {
        if (position == 0) {
            iv_status.setSelected(true);
            iv_favourite.setSelected(false);
        } else {
            iv_status.setSelected(false);
            iv_favourite.setSelected(true);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment fills, so one index
     * reads matching entries from both. getItem and getPageTitle throw for any index at or beyond
     * getCount.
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

    private void loadBanner() {
        // Start loading the ad in the background.
        AdSize adSize = getAdSize();
        // The size must be set before loadAd, because an AdView cannot load without one.
        adView.setAdSize(adSize);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Banner width in dp, taken from the full screen width
        int adWidth = (int) (outMetrics.widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

}
