/*
 * Robolectric tests for the main menu. Each launches MITAVIA_MainActivity fully and then inspects
 * what it started, toasted or showed. They cover the four navigation buttons and the daily service
 * started at launch, and the offline toast. They also cover the autostart dialog, shown for
 * certain brands or manufacturers until its skip box is ticked, and the back flow through
 * MITAVIA_EXIT. Brand, network info and toasts are changed inside a test to drive each branch, and
 * Robolectric resets that shadow state between tests.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.mitavia.rajasthanivideostatussongslyricalvideos.service.MITAVIA_DailyService;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.MITAVIA_Status_MainActivity;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.MITAVIA_My_Videos;
import com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper.MITAVIA_Wallpaper_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * setup() runs create, start, resume and visible, so everything those callbacks do has
     * happened when this returns.
     */
    private static Activity launch() {
        return Robolectric.buildActivity(MITAVIA_MainActivity.class).setup().get();
    }

    /**
     * Takes the next recorded activity start off Robolectric's queue, so each call consumes one
     * start.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The four buttons open their screens at once and the daily service is started. */
    @Test
    public void buttonsOpenTheirScreens() {
        Activity main = launch();
        assertEquals(MITAVIA_DailyService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // With Robolectric's default connected network, no offline toast is expected.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Buttons and screens are index-aligned: button i must start screens[i].
        int[] buttons = {R.id.online_video, R.id.my_video, R.id.glitch_creation, R.id.status_text};
        Class<?>[] screens = {CategoryActivity.class, MITAVIA_My_Videos.class, MITAVIA_Wallpaper_MainActivity.class, MITAVIA_Status_MainActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(main));
        }
    }

    /** The toast shows only when neither wifi nor mobile is connected. */
    @Test
    public void noNetworkToast() {
        ShadowConnectivityManager cm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        // Robolectric's default wifi entry is not connected, so once mobile is removed neither
        // type is connected and the toast must appear.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        launch();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // A connected wifi entry on its own is enough to suppress the toast.
        cm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        launch();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** On a listed brand the autostart dialog opens the vendor screen and stays away once its skip box was ticked. */
    @Test
    public void autostartDialogUntilSkipped() {
        // The dialog depends on brand or manufacturer. Brand google shows none, brand OnePlus
        // shows it, and manufacturer Xiaomi shows it even while the brand is google.
        ShadowBuild.setBrand("google");
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        ShadowBuild.setBrand("OnePlus");
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowBuild.setBrand("google");
        ShadowBuild.setManufacturer("Xiaomi");
        Activity main = launch();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        // tvallow closes the dialog and starts the vendor's autostart management activity checked
        // below.
        first.findViewById(R.id.tvallow).performClick();
        assertFalse(first.isShowing());
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity", next(main));

        launch();
        Dialog again = ShadowDialog.getLatestDialog();
        // Without the skip box ticked, the dialog comes back on the next launch as a new instance.
        assertTrue(again != first && again.isShowing());
        ((CheckBox) again.findViewById(R.id.skip)).setChecked(true);
        again.findViewById(R.id.tvallow).performClick();
        // Counting shown dialogs before and after one more launch proves the ticked skip box took
        // effect, since a new dialog would raise the count.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** Back opens the exit screen; no closes only it, yes closes the main screen too. */
    @Test
    public void backAsksBeforeExit() {
        Activity main = launch();
        // Back only starts MITAVIA_EXIT and does not finish the main screen.
        main.onBackPressed();
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(MITAVIA_EXIT.class.getName(), ask.getComponent().getClassName());
        assertFalse(main.isFinishing());

        // yes can finish main only through MITAVIA_MainActivity.mActivity, so the last check
        // relies on that static holding this launched screen.
        Activity exit = Robolectric.buildActivity(MITAVIA_EXIT.class, ask).setup().get();
        exit.findViewById(R.id.no).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());

        // A second instance is built from the same intent because the first one has already
        // finished.
        exit = Robolectric.buildActivity(MITAVIA_EXIT.class, ask).setup().get();
        exit.findViewById(R.id.yes).performClick();
        assertTrue(exit.isFinishing());
        assertTrue(main.isFinishing());
    }
}
