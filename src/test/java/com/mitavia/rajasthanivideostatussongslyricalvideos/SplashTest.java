/*
 * Robolectric tests for the splash screen's start-up: consent handling, the runtime permission
 * request answered through TestSupport, the video fetch from a local ContentServer and the delayed
 * hand-off to the main activity. MITAVIA_Constant.load carries the fetch state, read by the
 * assertions as -1 untouched, 0 running, 1 success and 2 failure.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.mitavia.rajasthanivideostatussongslyricalvideos.server.ContentServer;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Grants both entries of the splash's request; answerPermissions matches results to names by
     * index, so the request must name at least two permissions.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These are static fields and outlive each activity, so they are cleared before every
        // test; load -1 lets a test tell a fetch that never started from one that ran.
        ConsentSDK.Builder.dialog = null;
        MITAVIA_SplashActivity.videos.clear();
        MITAVIA_Constant.load = -1;
    }

    private MITAVIA_SplashActivity launch() {
        return Robolectric.buildActivity(MITAVIA_SplashActivity.class).setup().get();
    }

    private void grant(MITAVIA_SplashActivity splash) {
        TestSupport.answerPermissions(splash, GRANTED);
    }

    /** Consent on first launch, permissions, the fetch from the server, then the main screen after 2 s. */
    @Test
    public void launchFetchesTheVideosAndOpensTheMainScreen() throws Exception {
        // The server is started with the splash's own pass value and is closed by
        // try-with-resources when the block ends.
        try (ContentServer server = ContentServer.start(MITAVIA_SplashActivity.pass)) {
            MITAVIA_SplashActivity splash = launch();
            assertNotNull(ConsentSDK.Builder.dialog);
            // The first launch both shows the dialog and records isDone in consentpreff; the
            // second test writes that flag itself to reach the skip path.
            assertTrue(app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
            grant(splash);
            // The fetch runs off the main thread and holds load at 0 meanwhile; waiting for it to
            // leave 0, then checking for 1, separates success from failure.
            TestSupport.waitFor(() -> MITAVIA_Constant.load != 0);
            assertEquals(1, MITAVIA_Constant.load);
            assertEquals(5, MITAVIA_SplashActivity.videos.size());
            assertEquals("love_song1", MITAVIA_SplashActivity.videos.get(3).getTitle());
            assertEquals("https://videostatus.example/Silent_Noice_Rajasthani_Video_status/love/love_song1.mp4",
                    MITAVIA_SplashActivity.videos.get(3).getPath());
            ShadowActivity shadow = shadowOf(splash);
            // Nothing may start before the 2 s delay elapses on the paused looper; idling exactly
            // 2000 ms must then start the main activity and finish the splash.
            assertNull(shadow.getNextStartedActivity());
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(MITAVIA_MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    /**
     * A later launch skips the consent dialog; a denied permission is asked again and nothing starts;
     * one denied for good, or a cancelled request, closes the splash.
     */
    @Test
    public void recordedConsentIsSkippedAndDeniedPermissionIsAskedAgain() {
        app.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).edit().putBoolean("isDone", true).commit();
        MITAVIA_SplashActivity splash = launch();
        assertNull(ConsentSDK.Builder.dialog);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        TestSupport.answerPermissions(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        // A denial with rationale allowed makes the splash ask again, seen as a new request with
        // code 100; the next line drains the same entry from the started list so the null check
        // after the delay sees only later starts.
        assertEquals(100, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        shadowOf(splash).getNextStartedActivity();
        assertEquals(-1, MITAVIA_Constant.load);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());

        MITAVIA_SplashActivity refused = launch();
        // With rationale off the denial is final: no new request is made and the splash finishes.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        TestSupport.answerPermissions(refused, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertNull(shadowOf(refused).getNextStartedActivityForResult());
        assertTrue(refused.isFinishing());

        MITAVIA_SplashActivity cancelled = launch();
        // An empty results array is how a cancelled request arrives; it must also finish the
        // splash and leave load at -1.
        TestSupport.answerPermissions(cancelled);
        assertTrue(cancelled.isFinishing());
        assertEquals(-1, MITAVIA_Constant.load);
    }

    /** The fetch ends in load 2 when the server refuses the password, and at once when offline. */
    @Test
    public void failedFetchesGiveLoadTwo() throws Exception {
        // A server started with a different pass refuses the fetch, so load must end at 2 with the
        // list still empty.
        try (ContentServer server = ContentServer.start("another password")) {
            MITAVIA_SplashActivity splash = launch();
            grant(splash);
            TestSupport.waitFor(() -> MITAVIA_Constant.load != 0);
            assertEquals(2, MITAVIA_Constant.load);
            assertTrue(MITAVIA_SplashActivity.videos.isEmpty());
        }
        // With no active network the next launch must reach load 2 at once, without any permission
        // answer; the dialog is reset first so the null check covers only this launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConsentSDK.Builder.dialog = null;
        launch();
        assertNull(ConsentSDK.Builder.dialog);
        assertEquals(2, MITAVIA_Constant.load);
    }

    /** Only the two listed store installers count as a store version. */
    @Test
    public void installerCheck() {
        // With no installer recorded the app does not count as a store version.
        assertFalse(MITAVIA_SplashActivity.isStoreVersion(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(MITAVIA_SplashActivity.isStoreVersion(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.example.sideloader");
        assertFalse(MITAVIA_SplashActivity.isStoreVersion(app));
    }
}
