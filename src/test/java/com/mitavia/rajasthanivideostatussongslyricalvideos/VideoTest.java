/*
 * Robolectric tests for the video screens: the list of bundled raw clips plus the splash's fetched
 * videos, the player that downloads a server file, My videos over downloaded files, and the
 * bundled-clip card adapter. setUp seeds the fetched list through TestSupport and sets the static
 * from and load flags the screens read. folder is the app-named directory in external storage
 * where downloads land and which both lists consult.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mitavia.rajasthanivideostatussongslyricalvideos.server.ContentServer;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Constant;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.MITAVIA_My_Videos;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.MITAVIA_Video_List;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.MITAVIA_Video_Play;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter.MITAVIA_VideoAdapter;
import com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter.MITAVIA_Videos_old;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private static final String SERVER = TestSupport.VIDEOS;
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        MITAVIA_Constant.from = 0;
        // load 1 marks a finished fetch so the list shows the seeded videos; from starts at 0 so
        // the tap test can see it become 1.
        MITAVIA_Constant.load = 1;
        TestSupport.fetchedVideos();
    }

    /** The list shows the two raw clips then the fetched videos less the downloaded titles; a tap opens the player online, else a toast. */
    @Test
    public void listLeavesOutDownloadedAndOpensPlayerOnline() throws Exception {
        folder.mkdirs();
        // Files already present hide the matching fetched titles: love_song1 and dance_song1 drop
        // out, leaving rows 0 and 1 for the raw clips and rows 2 to 4 for love_song2, dance_song2
        // and bhakti_song1.
        new File(folder, "love_song1.mp4").createNewFile();
        new File(folder, "dance_song1.mp4").createNewFile();
        MITAVIA_Video_List a = Robolectric.buildActivity(MITAVIA_Video_List.class).setup().get();
        shadowOf(getMainLooper()).idle();
        ListView list = a.findViewById(R.id.video_list);
        assertEquals(Arrays.asList("of" + R.raw.ayahariyalabnna, "of" + R.raw.mararajbnasanegherlavosa,
                "love_song2", "dance_song2", "bhakti_song1"), titles(list));

        // Position 3 is dance_song2 after filtering; the tap must pass its title and server path
        // and set from to 1.
        list.performItemClick(null, 3, 3);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(MITAVIA_Video_Play.class.getName(), play.getComponent().getClassName());
        assertEquals("dance_song2", play.getStringExtra("title"));
        assertEquals(SERVER + "dance/dance_song2.mp4", play.getStringExtra("path"));
        assertEquals(1, MITAVIA_Constant.from);

        // Without an active network the next tap, on love_song2, must only toast.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        list.performItemClick(null, 2, 2);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** A failed video list fetch (load == 2) shows a "Network Error" snackbar. */
    @Test
    public void loadErrorShowsSnackbar() {
        // 2 is the failed-fetch state the splash leaves.
        MITAVIA_Constant.load = 2;
        MITAVIA_Video_List a = Robolectric.buildActivity(MITAVIA_Video_List.class).setup().get();
        shadowOf(getMainLooper()).idle();
        TextView snack = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Network Error", snack.getText().toString());
    }

    /** Opened from a list (from == 1) the player downloads the server file to <app folder>/<title>.mp4; a missing file fails. */
    @Test
    public void playerDownloadsIntoAppFolder() throws Exception {
        MITAVIA_Constant.from = 1;
        // from 1 marks the player as opened from the online list, which the test needs for a
        // visible download button. The server serves stubs/server/content/<id> relative to the
        // working directory, and the saved bytes must equal that file exactly.
        try (ContentServer server = ContentServer.start(MITAVIA_SplashActivity.pass)) {
            MITAVIA_Video_Play a = player("love_song2", SERVER + "love/love_song2.mp4");
            assertEquals("love_song2", ((TextView) a.findViewById(R.id.title)).getText().toString());
            View download = a.findViewById(R.id.download);
            assertEquals(View.VISIBLE, download.getVisibility());
            download.performClick();
            TestSupport.waitFor(() -> "Video downloaded".equals(ShadowToast.getTextOfLatestToast()));
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/content", MITAVIA_SplashActivity.id, "love/love_song2.mp4")),
                    Files.readAllBytes(new File(folder, "love_song2.mp4").toPath()));

            // A path the server has no file for must toast "Download failed" and leave no gone.mp4
            // behind.
            player("gone", SERVER + "love/gone.mp4").findViewById(R.id.download).performClick();
            TestSupport.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(new File(folder, "gone.mp4").exists());
        }
    }

    /** My videos lists only the downloaded .mp4 files; a tap sets from = 2 and opens the player without a download button. */
    @Test
    public void myVideosListsDownloadsAndPlaysWithoutDownload() throws Exception {
        folder.mkdirs();
        // notes.txt checks that only .mp4 files become rows, shown without the extension. Titles
        // are compared as sets because the test does not fix the row order, so the tap uses
        // whichever title comes first.
        for (String f : new String[]{"love_song1.mp4", "dance_song2.mp4", "notes.txt"}) {
            new File(folder, f).createNewFile();
        }
        MITAVIA_My_Videos a = Robolectric.buildActivity(MITAVIA_My_Videos.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        assertEquals(new HashSet<>(Arrays.asList("love_song1", "dance_song2")), new HashSet<>(titles(list)));
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());

        String first = titles(list).get(0);
        list.performItemClick(null, 0, 0);
        assertEquals(2, MITAVIA_Constant.from);
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(first, play.getStringExtra("title"));
        assertEquals(new File(folder, first + ".mp4").getAbsolutePath(), play.getStringExtra("path"));
        // Building the player from the very intent My videos sent, with from now 2, checks that
        // local files get no download button.
        MITAVIA_Video_Play p = Robolectric.buildActivity(MITAVIA_Video_Play.class, play).setup().get();
        assertEquals(View.GONE, p.findViewById(R.id.download).getVisibility());
    }

    /** With no downloaded videos My videos shows the empty text instead of the list. */
    @Test
    public void myVideosEmptyShowsText() {
        MITAVIA_My_Videos a = Robolectric.buildActivity(MITAVIA_My_Videos.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.list).getVisibility());
    }

    /** The card adapter for bundled clips shows each clip's title. */
    @Test
    public void bundledClipCards() {
        ArrayList<MITAVIA_Videos_old> clips = new ArrayList<>();
        // Anonymous subclass supplying only the title and raw resource id the adapter reads.
        clips.add(new MITAVIA_Videos_old() {
            @Override public String getTitle() { return "clip"; }
            @Override public int getId() { return R.raw.ayahariyalabnna; }
        });
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new MITAVIA_VideoAdapter(RuntimeEnvironment.getApplication(), clips));
        assertEquals(Arrays.asList("clip"), titles(list));
    }

    private static MITAVIA_Video_Play player(String title, String path) {
        // The player reads the "title" and "path" extras; setup runs the whole create-to-resume
        // sequence.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MITAVIA_Video_Play.class).putExtra("title", title).putExtra("path", path);
        return Robolectric.buildActivity(MITAVIA_Video_Play.class, i).setup().get();
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates a fresh row for each position, so every
            // item is read without layout; each row must hold a TextView with id name.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        return out;
    }
}
