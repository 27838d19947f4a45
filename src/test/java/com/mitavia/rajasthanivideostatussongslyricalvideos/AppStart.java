/*
 * Launches the app on Robolectric and follows it past the splash screen. It resolves the launcher
 * activity from the package manager rather than naming it, and starts it against a local
 * ContentServer opened with the splash screen's password. After granting the storage permissions,
 * it waits until MITAVIA_Constant.load becomes nonzero and advances the main looper two seconds.
 * It then builds whatever activity the splash started next. It prints progress and asserts
 * nothing, so it fails only on an exception, such as no next activity having been started.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.mitavia.rajasthanivideostatussongslyricalvideos.server.ContentServer;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app on Robolectric, its host here, as a phone would. Run with
 * mvn -q test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // try-with-resources closes the server even when a step throws, so other tests can start
        // their own.
        try (ContentServer server = ContentServer.start(MITAVIA_SplashActivity.pass)) {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            // info is null when the merged manifest has no launcher entry, and the test then fails
            // at the next line.
            ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
            launch.setClassName(app, info.activityInfo.name);
            Activity splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
            System.out.println("Started " + info.activityInfo.name);

            // The user grants the storage permissions the app asks for.
            TestSupport.answerPermissions(splash, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);

            // Blocks until load becomes nonzero; the print at the end reports that value next to
            // the number of fetched videos.
            TestSupport.waitFor(() -> MITAVIA_Constant.load != 0);
            // Runs main-looper work posted up to two seconds ahead, so delayed posts from the
            // splash run before the next started activity is read.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Robolectric only records activity starts, so the next screen is built by hand from
            // the captured intent.
            Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.println("Reached " + reached.getClass().getSimpleName() + "; video list load = " + MITAVIA_Constant.load
                    + " with " + MITAVIA_SplashActivity.videos.size() + " videos");
        }
    }
}
