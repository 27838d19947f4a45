/*
 * Splash screen that settles ad consent, makes sure both storage permissions are held, then starts
 * a background fetch of the video list and opens MITAVIA_MainActivity. Control runs onCreate, then
 * the consent check, then goToMain, then a permission check or request, then go. go starts
 * initDownload and a timer to the main screen. initDownload gets a Firebase instance token,
 * OkHttpAsync posts it with getVideoList and parses the reply into the static videos list.
 * MITAVIA_Constant.load reports the outcome: 0 at start, 1 after a full parse, 2 on any failure.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Helper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Videos;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MITAVIA_SplashActivity extends AppCompatActivity {
    Context context;
    /**
     * Set in onCreate from isStoreVersion.
     */
    public static boolean isfromplay = false;
    /**
     * Shared static list that each fetch replaces: it is cleared once the reply has a "data"
     * object, then filled post by post.
     */
    public static ArrayList<MITAVIA_Videos> videos = new ArrayList<>();
    public static String pass = "YOUR_SERVER_PASSWORD";
    public static String id = "Silent_Noice_Rajasthani_Video_status";
    public static String id2 = "Silent_Noice_Rajasthani_Video_status_Images";
    /**
     * The order matters: onRequestPermissionsResult treats index 0 as the read permission and
     * index 1 as the write permission.
     */
    String[] permission = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ConsentSDK consentSDK;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitavia_activity_splash);

        isfromplay = isStoreVersion(this);

        // Init the Consent SDK
        initConsentSDK(this);

        // Consent is asked only when no earlier answer is stored, the device is online and the
        // user is located in the EEA; any other case goes straight on.
        if (isConsentDone() || !isNetworkAvailable() || !ConsentSDK.isUserLocationWithinEea(this)) {
            goToMain();
        } else {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean userPreferences) {
                    // The flag is stored whatever the user chose, so the dialog is not shown again
                    // on later launches.
                    MITAVIA_SplashActivity.this.setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        context = this;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests again until both storage permissions are granted; index 0 is read and index 1
        // is write, matching the order in permission. A cancelled request (empty results) or a
        // permission that the system no longer asks for closes the splash instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults.length < permission.length) {
                finish();
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                askAgain(permission[0]);
            } else if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                askAgain(permission[1]);
            } else {
                go();
            }

        }
    }

    /**
     * Re-requests the whole array with code 100, so the answer comes back to
     * onRequestPermissionsResult. It loops while the user denies without blocking further prompts.
     */
    private void askAgain(String denied) {
        if (shouldShowRequestPermissionRationale(denied)) {
            requestPermissions(permission, 100);
        } else {
            finish();
        }
    }

    /**
     * The fetch is not awaited: the main screen opens after a fixed 2000 ms and reads the outcome
     * from MITAVIA_Constant.load.
     */
    void go() {
        initDownload();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(getApplicationContext(), MITAVIA_MainActivity.class));
                finish();
            }
        }, 2000);
    }

    private void initDownload() {
        // Reset before any async work so a value from an earlier run is not read as this run's
        // result.
        MITAVIA_Constant.load = 0;
        if (isNetworkAvailable()) {
            FirebaseApp.initializeApp(context);
            // The fetch needs the device token, so it starts only in the success callback; a token
            // failure ends the attempt with load set to 2.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    new OkHttpAsync().execute(instanceIdResult.getToken());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    MITAVIA_Constant.load = 2;
                    MITAVIA_Helper.showLog("TTT", "Problem in FirebaseInstanceID : OnFailure");
                }
            });
        } else {
            MITAVIA_Constant.load = 2;
            MITAVIA_Helper.showLog("TTT", "Problem in FirebaseInstanceID : Internet");
        }
    }

    /**
     * Returns false when there is no active network as well as when it exists but is not
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * doInBackground does the blocking network call off the main thread. onPostExecute then parses
     * on the main thread, so videos and the load flag are written from the UI thread.
     */
    private class OkHttpAsync extends AsyncTask<Object, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            return getVideoList(objects[0] + "");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                try {
                    // Expected shape: an object with "data", holding a "posts" array of objects
                    // with "file_name" and "filesize". A missing key throws JSONException and
                    // leads to load 2.
                    JSONObject jsonObj = new JSONObject(s).getJSONObject("data");
                    if (jsonObj != null) {
                        videos.clear();
                        JSONArray array = jsonObj.getJSONArray("posts");
                        MITAVIA_Helper.showLog(array.length() + "");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject current = array.getJSONObject(i);
                            String path = current.getString("file_name");
                            String vidSize = current.getString("filesize");
                            // The slug is the file name without folder or extension: for
                            // "a/b/song.mp4" the indices are 3 and 8, giving substring(4, 8) =
                            // "song".
                            String slug = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                            videos.add(new MITAVIA_Videos(slug, path, vidSize));
                        }
                        // Set only after every post is added. A JSONException part way through
                        // leaves the list partly filled and sets load to 2.
                        MITAVIA_Constant.load = 1;
                        MITAVIA_Helper.showLog("TTT", "All done in OkHttpAsync");
                    } else {
                        MITAVIA_Constant.load = 2;
                        MITAVIA_Helper.showLog("TTT", "Problem in OkHttpAsync : 1");
                    }
                } catch (JSONException e) {
                    MITAVIA_Constant.load = 2;
                    MITAVIA_Helper.showLog("TTT", "Problem in OkHttpAsync : 2");
                }
            } else {
                MITAVIA_Constant.load = 2;
                MITAVIA_Helper.showLog("TTT", "Problem in OkHttpAsync : 3");
            }
        }
    }

    /**
     * Blocking POST of the package id, device token and password as form fields. It returns the
     * raw response body, or null on a non-2xx status or any IOException, so it must run off the
     * main thread.
     */
    String getVideoList(String deviceToken) {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("package", id)
                .add("token", deviceToken)
                .add("password", pass)
                .build();
        Request request = new Request.Builder()
                .url("https://videostatus.example/getvideostatus.php")
                .post(formBody)
                .build();

        try {
            Response response = client.newCall(request).execute();
            // The response is closed before throwing to release the connection. The throw is
            // caught just below, so the caller only sees null.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Init the Consent SDK
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link)) // Add your privacy policy url
                .addPublisherId(getString(R.string.admob_publisher_id)) // Add your admob publisher id
                .build();
    }

    /**
     * On Android M and later both storage permissions are checked at run time, and a missing one
     * triggers a request answered in onRequestPermissionsResult. Older versions grant them at
     * install, so go runs at once.
     */
    private void goToMain() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                go();
            } else {
                requestPermissions(permission, 100);
            }
        } else {
            go();
        }
    }

    /**
     * Records in "consentpreff" that the consent step finished; isConsentDone reads the same key,
     * defaulting to false.
     */
    void setPref() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean("isDone", true);
        edit.apply();
    }

    boolean isConsentDone() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return pref.getBoolean("isDone", false);
    }

    /**
     * True only when the installing package is one of the two listed installers. A null or empty
     * installer name, or any exception from the lookup, gives false.
     */
    public static boolean isStoreVersion(Context context) {
        final List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        try {
            final String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            return !TextUtils.isEmpty(installer) && validInstallers.contains(installer);
        } catch (Exception e) {
            return false;
        }
    }
}
