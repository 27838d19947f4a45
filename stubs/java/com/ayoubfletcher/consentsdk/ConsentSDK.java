// Stand-in for the ConsentSDK ad consent library: records a non-personalised answer at once.
package com.ayoubfletcher.consentsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {

    private final Activity activity;

    private ConsentSDK(Activity activity) {
        this.activity = activity;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return true;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public void checkConsent(ConsentCallback callback) {
        TextView message = new TextView(activity);
        message.setText("Ads shown in this app are not personalised.");
        Builder.dialog = new Dialog(activity);
        Builder.dialog.setTitle("Ad consent");
        Builder.dialog.setContentView(message);
        Builder.dialog.show();
        activity.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE).edit()
                .putBoolean("personalised", false).apply();
        // Reports non-personalised at once, before the dialog is answered, whereas the library
        // calls back only with the user's choice or stored consent.
        callback.onResult(false);
    }

    public interface ConsentCallback {

        void onResult(boolean userPreferences);
    }

    public static class Builder {

        public static Dialog dialog;

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(activity);
        }
    }
}
