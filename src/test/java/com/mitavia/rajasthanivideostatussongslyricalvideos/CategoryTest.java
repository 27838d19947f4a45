/*
 * Robolectric tests for the category screen. Each test gets a fresh ContentServer with
 * CategoryActivity's password and the fetched video list that TestSupport.fetchedVideos prepares.
 * The tests check three things. Tabs and pager pages must follow the server's category order. Each
 * page must list only its folder's videos and open the player with from set to 1. A bad password
 * or a missing network must show the matching snackbar and no content.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mitavia.rajasthanivideostatussongslyricalvideos.adapter.TabsPagerAdapter;
import com.mitavia.rajasthanivideostatussongslyricalvideos.server.ContentServer;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.MITAVIA_Video_Play;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Expected category order. Index i maps to tab children 2i (normal image) and 2i+1 (pressed
     * image), and to pager page i.
     */
    private static final String[] ORDER = {"bhakti", "love", "dance"};
    private static final String VIDEOS = TestSupport.VIDEOS;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Started before every test and closed after it, so each test sees the same served
        // content.
        server = ContentServer.start(CategoryActivity.pass);
        TestSupport.fetchedVideos();
        // from is a static that outlives activities; resetting it keeps the later check that a tap
        // sets 1 from passing on a leftover value.
        MITAVIA_Constant.from = 0;
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /** Tabs come in the categories order with normal and /press images, one page each; tap and swipe stay in step. */
    @Test
    public void tabsFollowCategoriesWithPressImagesAndPages() throws Exception {
        // Only create runs here, so the image loader can be paused before the tabs request their
        // images.
        ActivityController<CategoryActivity> c = Robolectric.buildActivity(CategoryActivity.class).create();
        ImageLoader loader = ImageLoader.getInstance();
        // While paused, the loader holds each tab's pending URI without delivering a drawable.
        // Resuming in finally lets the loads finish even if an assertion fails.
        loader.pause();
        LinearLayout tabs;
        try {
            CategoryActivity a = c.start().resume().visible().get();
            tabs = a.findViewById(R.id.childLay);
            // Six children: a normal image and a pressed image for each of the three categories.
            TestSupport.waitFor(() -> tabs.getChildCount() == 6);
            // Example: for i = 1 the checks expect "<base>love.png_" at child 2 and
            // "<base>press/love.png_" at child 3. startsWith is used because the loader's key
            // carries a suffix after the underscore.
            String base = "https://api.example/" + CategoryActivity.id + "/";
            for (int i = 0; i < 3; i++) {
                assertTrue(loader.getLoadingUriForView((ImageView) tabs.getChildAt(2 * i)).startsWith(base + ORDER[i] + ".png_"));
                assertTrue(loader.getLoadingUriForView((ImageView) tabs.getChildAt(2 * i + 1)).startsWith(base + "press/" + ORDER[i] + ".png_"));
            }
        } finally {
            loader.resume();
        }
        // Waits until all six images hold a drawable, which means the resumed loads completed.
        TestSupport.waitFor(() -> {
            for (int i = 0; i < 6; i++) {
                if (((ImageView) tabs.getChildAt(i)).getDrawable() == null) return false;
            }
            return true;
        });
        ViewPager pager = c.get().findViewById(R.id.viewpager);
        TabsPagerAdapter pages = (TabsPagerAdapter) pager.getAdapter();
        // One page per category, and each fragment carries its category as the "message" argument
        // that Fragment_Category filters on.
        assertEquals(3, pages.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(ORDER[i], pages.getItem(i).getArguments().getString("message"));
        }
        // At first, tab 0 shows its pressed image and the other tabs show their normal ones.
        assertSelected(tabs, 0);
        // Child 4 is the normal image of the dance tab. Clicking it must move the pager to page 2
        // and swap the images.
        tabs.getChildAt(4).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertSelected(tabs, 2);
        // The reverse direction: changing the page in the pager must update the tab images too.
        pager.setCurrentItem(1, true);
        shadowOf(getMainLooper()).idle();
        assertSelected(tabs, 1);
    }

    /** A category page lists only the videos in its folder; a tap sets from = 1 and opens the player with title and path. */
    @Test
    public void categoryPageListsItsVideosAndOpensPlayer() throws Exception {
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Waits until the third page's view exists, because the list lookups below read every
        // page's view.
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 3 && ((TabsPagerAdapter) pager.getAdapter()).getItem(2).getView() != null);
        // Expected rows per page: bhakti 1, love 2, dance 2.
        int[] counts = {1, 2, 2};
        for (int i = 0; i < 3; i++) {
            Fragment page = ((TabsPagerAdapter) pager.getAdapter()).getItem(i);
            ListView list = page.getView().findViewById(R.id.list);
            assertEquals(counts[i], list.getAdapter().getCount());
            for (int r = 0; r < counts[i]; r++) {
                // Each row is built straight from the adapter, so its title can be read without
                // laying out the list.
                View row = list.getAdapter().getView(r, null, list);
                String title = ((TextView) row.findViewById(R.id.name)).getText().toString();
                assertTrue(title, title.startsWith(ORDER[i] + "_song"));
            }
        }
        ListView dance = ((TabsPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.list);
        // Taps the second dance row, at position 1, which must be dance_song2.
        dance.performItemClick(dance.getAdapter().getView(1, null, dance), 1, 1);
        assertEquals(1, MITAVIA_Constant.from);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(MITAVIA_Video_Play.class.getName(), play.getComponent().getClassName());
        assertEquals("dance_song2", play.getStringExtra("title"));
        assertEquals(VIDEOS + "dance/dance_song2.mp4", play.getStringExtra("path"));
    }

    /** A wrong server password shows "Network Error" with no tabs; offline shows "No Internet Connection". */
    @Test
    public void serverErrorsAndOfflineShowSnackbars() throws Exception {
        // The static password is swapped, then restored in finally, so later tests do not inherit
        // "wrong".
        String pass = CategoryActivity.pass;
        CategoryActivity.pass = "wrong";
        try {
            CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
            TestSupport.waitFor(() -> "Network Error".equals(snackbar(a)));
            // A rejected request must add no tabs at all.
            assertEquals(0, ((LinearLayout) a.findViewById(R.id.childLay)).getChildCount());
        } finally {
            CategoryActivity.pass = pass;
        }
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, checks based on getActiveNetworkInfo report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        CategoryActivity off = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        TestSupport.waitFor(() -> "No Internet Connection".equals(snackbar(off)));
        // The pager still has an adapter, but it holds zero pages.
        assertEquals(0, ((ViewPager) off.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /**
     * For each of the three tabs, the selected one hides its normal image (child 2i) and shows its
     * pressed one (child 2i+1); the rest do the opposite.
     */
    private static void assertSelected(LinearLayout tabs, int selected) {
        for (int i = 0; i < 3; i++) {
            assertEquals(i == selected ? View.GONE : View.VISIBLE, tabs.getChildAt(2 * i).getVisibility());
            assertEquals(i == selected ? View.VISIBLE : View.GONE, tabs.getChildAt(2 * i + 1).getVisibility());
        }
    }

    private static String snackbar(Activity a) {
        // The snackbar's text view is looked up among the activity's views; null means no snackbar
        // is showing.
        TextView text = a.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
