/*
 * Robolectric tests for the text-status screens: the two-page main activity with statuses and
 * favourites, the description screen for a status and the one for a favourite. Both description
 * screens take a position extra and index a static list (statusList or favList), so tests that
 * open them directly fill that list first. Favourites are kept by MITAVIA_DatabaseHelper, so a
 * favourite added from one activity is what the others read. Helpers find a page's view, read and
 * tap rows, wait for the heading and read the heart icon, the clipboard and the shared text.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.TestSupport;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.activity.MITAVIA_Description;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.activity.MITAVIA_Fav_Description;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.fragment.MITAVIA_FavouriteFragment;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.fragment.MITAVIA_StatusFragment;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_Desc;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_ListData;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextStatusTest {

    private static View page(MITAVIA_Status_MainActivity a, Class<?> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The result is null while no fragment of that class is attached or its view is not
            // yet created; callers poll on it.
            if (kind.isInstance(f)) return f.getView();
        }
        return null;
    }

    private static String row(ListView list, int i) {
        // Inflates the row afresh and reads its cname text; i must lie below the adapter's count.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.cname)).getText().toString();
    }

    private static void tapRow(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static void shows(Activity a, String name) throws InterruptedException {
        TextView title = a.findViewById(R.id.tv_heading);
        // Headings are set asynchronously, so this polls; contentEquals compares against the
        // CharSequence without needing a String.
        TestSupport.waitFor(() -> name.contentEquals(title.getText()));
    }

    private static void tapAndShow(Activity a, int button, String name) throws InterruptedException {
        a.findViewById(button).performClick();
        shows(a, name);
    }

    private static String text(Activity a) {
        return ((TextView) a.findViewById(R.id.desc)).getText().toString();
    }

    private static int heart(Activity a) {
        // The drawable is identified by the resource it was created from, which is how heart_red
        // and heart are told apart.
        return shadowOf(((ImageView) a.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
    }

    private static String shared(Activity a) {
        a.findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button starts a chooser; the text is read from the intent wrapped inside it.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private static String copied(Activity a) {
        a.findViewById(R.id.iv_copy).performClick();
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Page 0 lists Status.txt, page 1 the favourites or noData; buttons and swipes keep the selection in step. */
    @Test
    public void statusAndFavouritePages() throws Exception {
        ActivityController<MITAVIA_Status_MainActivity> c = Robolectric.buildActivity(MITAVIA_Status_MainActivity.class).setup();
        MITAVIA_Status_MainActivity a = c.get();
        // Waits until the favourites page exists and shows noData, its state while the favourites
        // store is empty.
        TestSupport.waitFor(() -> page(a, MITAVIA_FavouriteFragment.class) != null
                && page(a, MITAVIA_FavouriteFragment.class).findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        ListView favs = page(a, MITAVIA_FavouriteFragment.class).findViewById(R.id.list);
        assertEquals(View.GONE, favs.getVisibility());

        ListView list = page(a, MITAVIA_StatusFragment.class).findViewById(R.id.list);
        TestSupport.waitFor(() -> list.getAdapter() != null);
        // Row 2 is Motivation, so the tap must send position 2 and fname Motivation to the
        // description screen.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Love", row(list, 0));
        assertEquals("Sad", row(list, 3));
        tapRow(list, 2);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(MITAVIA_Description.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("position", -1));
        assertEquals("Motivation", open.getStringExtra("fname"));

        MITAVIA_Desc fav = new MITAVIA_Desc();
        fav.setName("Sad");
        new MITAVIA_DatabaseHelper(a).addFavourite(fav);
        // Adding through the helper leaves the page as it was; pausing and resuming the activity
        // is what must make the favourites page reload and show its list.
        c.pause().resume();
        TestSupport.waitFor(() -> favs.getVisibility() == View.VISIBLE && favs.getAdapter() != null);
        assertEquals("Sad", row(favs, 0));
        tapRow(favs, 0);
        open = shadowOf(a).getNextStartedActivity();
        assertEquals(MITAVIA_Fav_Description.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));

        View home = a.findViewById(R.id.iv_online), saved = a.findViewById(R.id.iv_offline);
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Home starts selected. Tapping saved moves the pager to page 1 and swaps the selection.
        // Moving the pager back in code must swap it back too, so the selection follows page
        // changes, not only clicks.
        assertTrue(home.isSelected() && !saved.isSelected());
        saved.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(saved.isSelected() && !home.isSelected());
        pager.setCurrentItem(0);
        assertTrue(home.isSelected() && !saved.isSelected());
    }

    /** A status shows its asset text; prev/next wrap; the heart stores and removes it; copy and share carry the text. */
    @Test
    public void statusText() throws Exception {
        // The description screen indexes this static list, so the test fills it with four names;
        // the second is "Friend ship", yet its heading must read "Friendship".
        MITAVIA_StatusFragment.statusList = new ArrayList<>();
        for (String n : new String[]{"Love", "Friend ship", "Motivation", "Sad"}) {
            MITAVIA_ListData d = new MITAVIA_ListData();
            d.setSub_cat_name(n);
            MITAVIA_StatusFragment.statusList.add(d);
        }
        Activity a = Robolectric.buildActivity(MITAVIA_Description.class, new Intent().putExtra("position", 0)).setup().get();
        shows(a, "Love");
        assertEquals("Love is not what you say, it is what you do.", text(a));
        // Prev from position 0 wraps to the last entry, Sad; next from Sad wraps to Love and then
        // moves on to position 1.
        tapAndShow(a, R.id.img_prev, "Sad");
        assertEquals("Some silences speak louder than words.", text(a));
        tapAndShow(a, R.id.img_next, "Love");
        tapAndShow(a, R.id.img_next, "Friendship");
        assertEquals("A true friend is the best gift life can give.", text(a));

        MITAVIA_DatabaseHelper db = new MITAVIA_DatabaseHelper(a);
        // The first tap stores the shown status with its text as description and turns the heart
        // red; the second tap removes it.
        a.findViewById(R.id.img_fav).performClick();
        assertTrue(db.isFavourite("Friendship"));
        assertEquals(text(a), db.getFavourites().get(0).getDescription());
        assertEquals(R.drawable.heart_red, heart(a));
        a.findViewById(R.id.img_fav).performClick();
        assertFalse(db.isFavourite("Friendship"));

        assertEquals(text(a), copied(a));
        assertEquals(text(a), shared(a));
    }

    /** A favourite shows its stored text; prev/next wrap; the heart removes and re-adds it; copy and share carry the text. */
    @Test
    public void favouriteText() throws Exception {
        // Favourites go in Love then Sad, and position 1 must show Sad, so the test needs
        // getFavourites to return them in insertion order.
        MITAVIA_DatabaseHelper db = new MITAVIA_DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String n : new String[]{"Love", "Sad"}) {
            MITAVIA_Desc d = new MITAVIA_Desc();
            d.setName(n);
            d.setDescription(n + " text");
            db.addFavourite(d);
        }
        MITAVIA_FavouriteFragment.favList = db.getFavourites();
        Activity a = Robolectric.buildActivity(MITAVIA_Fav_Description.class, new Intent().putExtra("position", 1)).setup().get();
        shows(a, "Sad");
        assertEquals("Sad text", text(a));
        assertEquals(R.drawable.heart_red, heart(a));
        // Next from the last favourite wraps to the first; prev wraps back.
        tapAndShow(a, R.id.img_next, "Love");
        tapAndShow(a, R.id.img_prev, "Sad");

        // Removing leaves the text on screen and shows the plain heart; after the re-add, copy and
        // share must still carry "Sad text".
        a.findViewById(R.id.img_fav).performClick();
        assertFalse(db.isFavourite("Sad"));
        assertEquals(1, db.getFavourites().size());
        assertEquals(R.drawable.heart, heart(a));
        a.findViewById(R.id.img_fav).performClick();
        assertTrue(db.isFavourite("Sad"));

        assertEquals("Sad text", copied(a));
        assertEquals("Sad text", shared(a));
    }
}
