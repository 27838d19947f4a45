/*
 * Robolectric tests for the wallpaper screens: the online grid filled from a local ContentServer,
 * the saved grid over files in the app's wallpaper folder, the preview that downloads, shares,
 * sets and deletes, and the thumb adapter's size text. Online files come from the server content
 * under MITAVIA_SplashActivity.id2. Downloads land in MITAVIA_AppHelper.getOutputPath plus the
 * _wallpaper string, and their bytes are compared with stubs/server/content. Work runs on
 * background threads, so each step waits through TestSupport.waitFor for a toast, a started
 * activity or a bound card.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mitavia.rajasthanivideostatussongslyricalvideos.MITAVIA_SplashActivity;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.TestSupport;
import com.mitavia.rajasthanivideostatussongslyricalvideos.server.ContentServer;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshFileProviderRoots() {
        // FileProvider caches its path roots per authority in a static map; clearing it makes
        // share URIs resolve against this test's app directories rather than those seen by an
        // earlier test.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static RecyclerView grid(MITAVIA_Wallpaper_MainActivity main, Class<?> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // A missing page ends the test with an AssertionError naming the fragment class.
            if (page.isInstance(f)) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError(page.getSimpleName());
    }

    private static String card(RecyclerView grid, int pos) {
        // findViewHolderForAdapterPosition returns null until the card is laid out, which is why
        // callers wait for position 1 before reading cards.
        View v = grid.findViewHolderForAdapterPosition(pos).itemView;
        return ((TextView) v.findViewById(R.id.tv_title)).getText() + " " + ((TextView) v.findViewById(R.id.tv_size)).getText();
    }

    private MITAVIA_WallpaperPreviewActivity open(MITAVIA_Wallpaper_MainActivity main, RecyclerView grid, int pos) {
        grid.findViewHolderForAdapterPosition(pos).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The preview is built from the intent the card's click actually sent, so it runs with the
        // real extras.
        return Robolectric.buildActivity(MITAVIA_WallpaperPreviewActivity.class, next).setup().get();
    }

    private void assertSharedAndSet(Activity preview) throws Exception {
        preview.findViewById(R.id.iv_share).performClick();
        // The chooser starts asynchronously, so the test polls for it; its EXTRA_STREAM must be a
        // content URI from the app's own .fileprovider authority.
        TestSupport.waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", stream.getAuthority());

        preview.findViewById(R.id.iv_set_as).performClick();
        TestSupport.waitFor(() -> "MITAVIA_Wallpaper set Successfully !!".equals(ShadowToast.getTextOfLatestToast()));
        // Setting must leave a bitmap as the system wallpaper in the shadow WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /** The server's wallpapers fill the grid; the preview downloads with progress, shares and sets one; offline both report failure. */
    @Test
    public void onlineWallpapers() throws Exception {
        // Declared outside the try so the same preview is still usable after the server has
        // closed.
        MITAVIA_WallpaperPreviewActivity preview;
        try (ContentServer s = ContentServer.start(MITAVIA_SplashActivity.pass)) {
            MITAVIA_Wallpaper_MainActivity main = Robolectric.buildActivity(MITAVIA_Wallpaper_MainActivity.class).setup().get();
            RecyclerView grid = grid(main, MITAVIA_OnlineFragment.class);
            TestSupport.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
            assertEquals(3, grid.getAdapter().getItemCount());
            // Titles keep their leading slash, and these stub files show sizes of "0.00 mb".
            assertEquals("/wall1.png 0.00 mb", card(grid, 0));
            assertEquals("/wall2.png 0.00 mb", card(grid, 1));

            preview = open(main, grid, 1);
            List<String> shown = new ArrayList<>();
            ((TextView) preview.findViewById(R.id.per)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence t, int a, int b, int c) { }
                public void onTextChanged(CharSequence t, int a, int b, int c) { }
                public void afterTextChanged(Editable e) { shown.add(e.toString()); }
            });
            // In the online preview iv_delete starts the download; the watcher records every text
            // the per view shows, and "100%" must be among them.
            preview.findViewById(R.id.iv_delete).performClick();
            TestSupport.waitFor(() -> "Wallpaper downloaded successfully..".equals(ShadowToast.getTextOfLatestToast()));
            // The file is saved under the name without the title's leading slash, and its bytes
            // must equal the stub.
            File saved = new File(MITAVIA_AppHelper.getOutputPath(app) + app.getString(R.string._wallpaper), "wall2.png");
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/content", MITAVIA_SplashActivity.id2, "wall2.png")), Files.readAllBytes(saved.toPath()));
            assertTrue(shown.toString(), shown.contains("100%"));

            assertSharedAndSet(preview);
        }
        // With the server closed, both download and set-as must fail; resetting the toast record
        // first makes each wait see only the new toast.
        for (int button : new int[]{R.id.iv_delete, R.id.iv_set_as}) {
            ShadowToast.reset();
            preview.findViewById(button).performClick();
            TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        }
    }

    /** Saved files fill the grid with formatted sizes; the preview shares, sets and deletes after YES, closing on the last. */
    @Test
    public void savedWallpapers() throws Exception {
        File dir = new File(MITAVIA_AppHelper.getOutputPath(app) + app.getString(R.string._wallpaper));
        dir.mkdirs();
        File a = new File(dir, "a.png");
        File b = new File(dir, "b.png");
        Files.copy(Paths.get("stubs/server/content", MITAVIA_SplashActivity.id2, "wall1.png"), a.toPath());
        // b is 1536 zero bytes, so 1536 / 1024 shows as "1.5 KB"; a is expected with its raw byte
        // count and "B".
        Files.write(b.toPath(), new byte[1536]);

        MITAVIA_Wallpaper_MainActivity main = Robolectric.buildActivity(MITAVIA_Wallpaper_MainActivity.class).setup().get();
        main.findViewById(R.id.iv_offline).performClick();
        RecyclerView grid = grid(main, MITAVIA_OfflineFragment.class);
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Compared as a set because the test does not fix the card order.
        assertEquals(new HashSet<>(Arrays.asList("a.png " + a.length() + " B", "b.png 1.5 KB")), new HashSet<>(Arrays.asList(card(grid, 0), card(grid, 1))));

        MITAVIA_WallpaperPreviewActivity preview = open(main, grid, 0);
        assertSharedAndSet(preview);

        preview.findViewById(R.id.iv_delete).performClick();
        // Delete only asks first; the file goes when the positive button is pressed, and with
        // another file left the preview stays open.
        assertEquals(2, dir.listFiles().length);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> dir.listFiles().length == 1);
        assertFalse(preview.isFinishing());

        // Position 0 is now the only remaining file; deleting it must empty the folder and finish
        // the preview.
        MITAVIA_WallpaperPreviewActivity last = open(main, grid, 0);
        shadowOf(getMainLooper()).idle();
        last.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(last::isFinishing);
        assertEquals(0, dir.listFiles().length);
    }

    /** Online sizes longer than four characters are cut to four, shorter ones kept. */
    @Test
    public void onlineSizeTexts() {
        ArrayList<MITAVIA_Wallpaper> list = new ArrayList<>(Arrays.asList(new MITAVIA_Wallpaper("/big", "file:///big.png", "12.345", true),
                new MITAVIA_Wallpaper("/small", "file:///small.png", "0.5", true)));
        // The click listener does nothing, since only binding is tested. Sizes keep their first
        // four characters, "12.345" becoming "12.3" while "0.5" stays, and then " mb" is appended.
        MITAVIA_ThumbAdapter adapter = new MITAVIA_ThumbAdapter(app, list, p -> { });
        String[] expected = {"12.3 mb", "0.5 mb"};
        for (int i = 0; i < expected.length; i++) {
            // A bare FrameLayout serves as parent, and the position is passed as the view type.
            MITAVIA_ThumbAdapter.MyViewHolder h = adapter.createViewHolder(new FrameLayout(app), i);
            adapter.bindViewHolder(h, i);
            assertEquals(expected[i], h.tv_size.getText().toString());
        }
    }

    /** A server that refuses the password leaves the grid empty and toasts "Network Error". */
    @Test
    public void wrongPasswordShowsNetworkError() throws Exception {
        try (ContentServer s = ContentServer.start("not-" + MITAVIA_SplashActivity.pass)) {
            MITAVIA_Wallpaper_MainActivity main = Robolectric.buildActivity(MITAVIA_Wallpaper_MainActivity.class).setup().get();
            TestSupport.waitFor(() -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
            RecyclerView grid = grid(main, MITAVIA_OnlineFragment.class);
            // The error text sits beside the grid in its parent layout, and the adapter must never
            // have been set.
            assertEquals(View.VISIBLE, ((View) grid.getParent()).findViewById(R.id.tv_error).getVisibility());
            assertNull(grid.getAdapter());
        }
    }
}
