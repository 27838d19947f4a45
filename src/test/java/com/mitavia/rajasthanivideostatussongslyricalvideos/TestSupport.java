/*
 * Shared helpers for the Robolectric tests. fetchedVideos seeds the splash's static list as a
 * successful fetch leaves it, and answerPermissions completes a permission request an activity
 * left pending. waitFor polls the main looper until background work has posted its result.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Videos;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start: answers permission requests and waits for the app's background
 * work (AsyncTasks, Tasks, image loaders).
 */
public class TestSupport {

    /** Where the splash's fetch finds the videos on the content server. */
    public static final String VIDEOS = "https://videostatus.example/" + MITAVIA_SplashActivity.id + "/";

    /** Fills the splash's video list as its fetch from the content server does. */
    public static void fetchedVideos() {
        MITAVIA_SplashActivity.videos.clear();
        for (String v : new String[]{"love/love_song1", "love/love_song2", "dance/dance_song1", "dance/dance_song2", "bhakti/bhakti_song1"}) {
            // The title is the part after the slash, and the path joins VIDEOS, the relative path
            // and .mp4: "love/love_song1" becomes love_song1 at VIDEOS + "love/love_song1.mp4",
            // each with size "0.01".
            MITAVIA_SplashActivity.videos.add(new MITAVIA_Videos(v.substring(v.indexOf('/') + 1), VIDEOS + v + ".mp4", "0.01"));
        }
    }

    /**
     * Answers the activity's pending permission request as the system does, granting those given as
     * PERMISSION_GRANTED.
     */
    public static void answerPermissions(Activity activity, int... results) {
        // Robolectric records the request as an activity started for result; it is taken from both
        // recorded lists so later started-activity checks do not see it.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity();
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // An empty array grants nothing and reports a cancelled request; more results than names
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
            }
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /**
     * Runs the main looper until the condition holds, giving background threads time (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of idle, check and 50 ms sleep give the 10 s limit; idling first runs
        // callbacks that background threads posted, so their effects are visible to the check.
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting");
    }
}
