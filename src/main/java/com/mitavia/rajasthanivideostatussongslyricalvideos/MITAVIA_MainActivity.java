/*
 * Shows the app's home screen: four image buttons each open a section activity, first showing a
 * full-screen interstitial ad if one has loaded and loading a new one once it closes. onCreate
 * starts the interstitial and native ad loads, then picks the background from the Wi-Fi and mobile
 * connection state. It sizes views through MITAVIA_Ui, starts MITAVIA_DailyService unless it is
 * already running, and on some device brands shows a dialog that opens that maker's autostart
 * settings. The "don't show again" choice is kept in the "auto" SharedPreferences. Pressing back
 * opens MITAVIA_EXIT.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mitavia.rajasthanivideostatussongslyricalvideos.service.MITAVIA_DailyService;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.MITAVIA_Status_MainActivity;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.MITAVIA_My_Videos;
import com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper.MITAVIA_Wallpaper_MainActivity;

import java.util.ArrayList;
import java.util.List;

public class MITAVIA_MainActivity extends Activity {
    ImageView iv_logo, online_video, my_video, glitch_creation, status_text;
    Context mContext;
    /**
     * Replaced by a new instance on every loadInterstitial call, so the click handlers always work
     * on whichever ad object is current.
     */
    InterstitialAd interstitialAd;
    public static Activity mActivity;
    String TITLE;
    /**
     * Set together with PACKAGE_ACITIVITY by the matching brand branch in deviceCheck. They are
     * read only when the dialog's allow button is clicked, and the dialog is shown only in those
     * branches.
     */
    String PACKAGE_NAME;
    String PACKAGE_ACITIVITY;
    private UnifiedNativeAdView nativeAdView;
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private FrameLayout flNativeAds;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_activity_main);
        // A static reference to the latest instance. It is overwritten every time onCreate runs
        // and cleared when that instance is destroyed.
        mActivity = this;
        // Runs before the click listeners are attached, so interstitialAd is never null when a
        // button calls isLoaded on it.
        loadInterstitial();

        // Needs setContentView to have run first, because it looks up the native ad views in this
        // layout.
        initNativeAdvanceAds();

        RelativeLayout relativeLayout = findViewById(R.id.rrr);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifiConn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileConn = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A missing network type (e.g. no mobile radio) counts as not connected
        boolean wifiUp = wifiConn != null && wifiConn.isConnected();
        boolean mobileUp = mobileConn != null && mobileConn.isConnected();
        // Either link being up is enough. For example, Wi-Fi off and mobile connected gives true |
        // false = true, so the background is set and no toast appears.
        if (wifiUp | mobileUp) {
            relativeLayout.setBackground(getResources().getDrawable(R.drawable.firstbg));
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_LONG).show();
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        iv_logo = findViewById(R.id.iv_logo);
        online_video = findViewById(R.id.online_video);
        my_video = findViewById(R.id.my_video);
        glitch_creation = findViewById(R.id.glitch_creation);
        status_text = findViewById(R.id.status_text);

        // All four buttons follow one pattern. If the ad has loaded, a close listener is attached
        // before show(), so the target activity starts only after the ad is dismissed. If not, the
        // activity starts at once. The request codes 123, 456, 789 and 143 are passed on but
        // onActivityResult does nothing with them.
        online_video.setOnClickListener(v -> {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener()
                {
                    public void onAdClosed()
                    {
                        startActivityForResult(new Intent(getApplicationContext(), CategoryActivity.class), 123);
                        // A new ad is requested only after this one closes, and the new object
                        // replaces the field. A later click therefore sees isLoaded false until
                        // that request finishes and opens the activity with no ad.
                        loadInterstitial();
                    }
                });
                interstitialAd.show();
            } else {
                startActivityForResult(new Intent(getApplicationContext(), CategoryActivity.class), 123);
            }
        });

        my_video.setOnClickListener(v -> {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener()
                {
                    public void onAdClosed()
                    {
                        startActivityForResult(new Intent(getApplicationContext(), MITAVIA_My_Videos.class), 456);
                        loadInterstitial();
                    }
                });
                interstitialAd.show();
            } else {
                startActivityForResult(new Intent(getApplicationContext(), MITAVIA_My_Videos.class), 456);
            }
        });
        glitch_creation.setOnClickListener(v -> {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener()
                {
                    public void onAdClosed()
                    {
                        startActivityForResult(new Intent(getApplicationContext(), MITAVIA_Wallpaper_MainActivity.class), 789);
                        loadInterstitial();
                    }
                });
                interstitialAd.show();
            } else {
                startActivityForResult(new Intent(getApplicationContext(), MITAVIA_Wallpaper_MainActivity.class), 789);
            }
        });
        status_text.setOnClickListener(v -> {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        startActivityForResult(new Intent(getApplicationContext(), MITAVIA_Status_MainActivity.class), 143);
                        loadInterstitial();
                    }
                });
                interstitialAd.show();
            } else {
                startActivityForResult(new Intent(getApplicationContext(), MITAVIA_Status_MainActivity.class), 143);
            }
        });

        // Must run after the findViewById calls above, because it reads the view fields. Each pair
        // of numbers is passed to MITAVIA_Ui as-is.
        setLayout();
        // Skips startService when a matching service is already listed, so a running service gets
        // no extra start command each time this screen is created.
        if (!isMyServiceRunning(MITAVIA_DailyService.class)) {
            startService(new Intent(this, MITAVIA_DailyService.class));
        }
        // Runs last, so the autostart dialog appears over a screen that is already fully set up.
        deviceCheck();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Compares the fully qualified class name with the class name of each running service's
     * component. It returns true on the first match and false if none match or the list is empty.
     * Integer.MAX_VALUE puts no limit on how many entries come back.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * The logo gets both a size and a margin. The four navigation buttons share one size pair, so
     * they stay the same size as each other.
     */
    void setLayout() {
        MITAVIA_Ui.setHeightWidth(mContext, iv_logo, 839, 381);
        MITAVIA_Ui.setMarginLeft(mContext, iv_logo, 100, 80);

        MITAVIA_Ui.setHeightWidth(mContext, online_video, 816, 208);
        MITAVIA_Ui.setHeightWidth(mContext, my_video, 816, 208);
        MITAVIA_Ui.setHeightWidth(mContext, glitch_creation, 816, 208);
        MITAVIA_Ui.setHeightWidth(mContext, status_text, 816, 208);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance. An older instance
        // destroyed after a newer one was created leaves the newer reference alone.
        if (mActivity == this) mActivity = null;
    }

    /**
     * The dialog is built on every device but shown only in a matching brand branch, and only when
     * the stored flag is not exactly "checked".
     */
    public void deviceCheck() {
        String manufacturer = Build.MANUFACTURER;
        LayoutInflater li = LayoutInflater.from(this);
        final View confirmDialog = li.inflate(R.layout.mitavia_layout_autostart, null);
        SharedPreferences pref = getSharedPreferences("auto", 0);
        // A missing preference gives "NOT checked". Any value other than "checked" lets the dialog
        // appear.
        final String skipMessage = pref.getString("skipMessage", "NOT checked");
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.setContentView(confirmDialog);
        TextView check = confirmDialog.findViewById(R.id.tvallow);
        TextView tvtext = confirmDialog.findViewById(R.id.tvptext);
        tvtext.setText("Your device requires additional AUTO START permission to work efficiently.");
        final CheckBox dontShowAgain = confirmDialog.findViewById(R.id.skip);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    String checkBoxResult = skipMessage;
                    // Starts from the stored value, so an unticked box writes back what was
                    // already there. A ticked box stores "checked", which suppresses the dialog
                    // from then on.
                    if (dontShowAgain.isChecked()) checkBoxResult = "checked";
                    SharedPreferences preferences = getSharedPreferences("auto", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("skipMessage", checkBoxResult);
                    // commit() writes synchronously, so the choice is saved before the settings
                    // activity is launched.
                    editor.commit();
                    Intent intent = new Intent();
                    // PACKAGE_NAME and PACKAGE_ACITIVITY are filled in by the brand branch further
                    // down. That works because this listener runs only on a later click, after
                    // deviceCheck has returned.
                    intent.setComponent(new ComponentName(PACKAGE_NAME, PACKAGE_ACITIVITY));
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Turn on autostart for this app from the list", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        });

        // Xiaomi is matched on Build.MANUFACTURER and the others on Build.BRAND, all
        // case-insensitive. The first match wins, and other devices set no fields and see no
        // dialog.
        if (manufacturer.equalsIgnoreCase("Xiaomi")) {
            TITLE = "Xiaomi device detected";
            PACKAGE_NAME = "com.miui.securitycenter";
            PACKAGE_ACITIVITY = "com.miui.permcenter.autostart.AutoStartManagementActivity";
            if (!skipMessage.equals("checked")) dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("Letv")) {
            TITLE = "Letv device detected";
            PACKAGE_NAME = "com.letv.android.letvsafe";
            PACKAGE_ACITIVITY = "com.letv.android.letvsafe.AutobootManageActivity";
            if (!skipMessage.equals("checked")) dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("Honor")) {
            TITLE = "Honor device detected";
            PACKAGE_NAME = "com.huawei.systemmanager";
            PACKAGE_ACITIVITY = "com.huawei.systemmanager.optimize.process.ProtectActivity";
            if (!skipMessage.equals("checked")) dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("vivo")) {
            TITLE = "vivo device detected";
            PACKAGE_NAME = "com.vivo.permissionmanager";
            PACKAGE_ACITIVITY = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";
            if (!skipMessage.equals("checked")) dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("oppo")) {
            TITLE = "oppo device detected";
            PACKAGE_NAME = "com.coloros.safecenter";
            PACKAGE_ACITIVITY = "com.coloros.safecenter.permission.startup.StartupAppListActivity";
            if (!skipMessage.equals("checked")) dialog.show();
        } else if (Build.BRAND.equalsIgnoreCase("oneplus")) {
            TITLE = "oneplus device detected";
            PACKAGE_NAME = "com.oneplus.security";
            PACKAGE_ACITIVITY = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";
            if (!skipMessage.equals("checked")) dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back does not finish this activity. It only puts
        // MITAVIA_EXIT on top.
        startActivity(new Intent(MITAVIA_MainActivity.this,MITAVIA_EXIT.class));

    }

    private void loadInterstitial() {

        // A fresh object each time, so any listener attached to the previous ad is not carried
        // over.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_id));
        // The interstitial and native ads both take their request from ConsentSDK.getAdRequest.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }


    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        // Kept hidden until onUnifiedNativeAdLoaded makes it visible, so no empty ad frame shows
        // when nothing loads.
        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        // Registers the child asset views with the ad view. populateNativeAdView later casts them
        // to TextView, Button and ImageView, so the layout's view types must match those casts.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        loadNativeAds();
    }


    /**
     * Copies the headline, body and call-to-action text into the registered views and handles the
     * optional icon. setNativeAd is called last, once every asset is in place.
     */
    private void populateNativeAdView(final UnifiedNativeAd nativeAd,
                                      final UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // an ad has no icon.
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Hands the ad object to the view after its assets are filled.
        adView.setNativeAd(nativeAd);

    }

    private void loadNativeAds() {

        // Video in native ads starts with sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        adLoader = new AdLoader.Builder(this, getString(R.string.admob_native_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only when the loader reports it is no longer loading. An
                        // ad delivered while loading is still true is not displayed.
                        if (adLoader.isLoading()) {

                        } else {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        adLoader.isLoading();
                    }
                }).withNativeAdOptions(adOptions).build();

        // Sends a single load request with the consent-aware AdRequest. Results come back through
        // the listeners built above.
        adLoader.loadAd(ConsentSDK.getAdRequest(this));
    }
}
