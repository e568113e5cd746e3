/*
 * Runs the app's three screens under Robolectric, either against a local FeedServer or with
 * hand-built categories. The tests cover the launcher screen reading the feed and thumbnails, sync
 * failures, the list's rows and tap highlight, the interstitial on every fifth tap, and the
 * player's lifecycle. feed() publishes the server's base URL in the feed.url system property, and
 * clearFeedUrl removes it after each test. Tests that skip the network set App.categories
 * directly. Each test first gets a shared-storage directory, because thumbnails are kept in
 * external storage.
 */
package com.allatra.cizgifilmlerdiyari1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's screens, from the launcher activity to the player, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * A file URI for the clip in the repository's feed folder, so the player test needs no server.
     */
    static final String CLIP = new File("stubs/feed/app1/clip.mp4").toURI().toString();
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void storage() {
        ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
    }

    @After
    public void clearFeedUrl() {
        System.clearProperty("feed.url");
    }

    /**
     * Builds one video's JSON with every value derived from id, so each field can be checked. For
     * example, id 2 gives size 200, order 12, url /v2.mp4 and thumbnail /t2.png on this server.
     */
    static String video(FeedServer server, int id) {
        return "{\"id\":" + id + ",\"title\":\"V" + id + "\",\"uuid\":\"u" + id + "\",\"size\":" + (id * 100)
                + ",\"order\":" + (id + 10) + ",\"url\":\"" + server.url("/v" + id + ".mp4")
                + "\",\"thumbnail_url\":\"" + server.url("/t" + id + ".png") + "\"}";
    }

    /** Serves the feed ("" none, null the default: A with V1, V2 and B with V3) at feed.url. */
    static FeedServer feed(String feed) throws Exception {
        FeedServer server = new FeedServer();
        // The default feed lists A (order 2) before B (order 1); the first test expects A to be
        // read first.
        if (feed == null) feed = "[{\"id\":7,\"name\":\"A\",\"order\":2,\"videos\":[" + video(server, 1) + ","
                + video(server, 2) + "]},{\"id\":3,\"name\":\"B\",\"order\":1,\"videos\":[" + video(server, 3) + "]}]";
        // An empty feed registers no body, so /feed.json answers 404.
        if (!feed.isEmpty()) server.bodies.put("/feed.json", feed.getBytes());
        // The property is set only after the server exists, because the URL carries its port.
        System.setProperty("feed.url", server.url("/"));
        return server;
    }

    static List<Category> categories() {
        Category a = new Category(1, "A", 1), b = new Category(2, "B", 2);
        a.addVideo(new Video(1, "V1", "u1", 1, 1, "http://127.0.0.1:1/v1.mp4", "http://127.0.0.1:1/t1.png"));
        a.addVideo(new Video(2, "V2", "u2", 1, 2, "http://127.0.0.1:1/v2.mp4", "http://127.0.0.1:1/t2.png"));
        b.addVideo(new Video(3, "V3", "u3", 1, 1, CLIP, "http://127.0.0.1:1/t3.png"));
        return Arrays.asList(a, b);
    }

    /**
     * Goes through Video.getThumbnailFile with a throwaway video, so the test looks in the same
     * place the app writes.
     */
    File thumbnail(String uuid) {
        return new Video(0, "", uuid, 0, 0, "", "").getThumbnailFile(app);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsFeedDownloadsMissingThumbnailsAndOpensList() throws Exception {
        try (FeedServer server = feed(null)) {
            // All three thumbnails are served, but u2's file already exists; the test expects that
            // file to keep its old bytes and never be requested.
            for (int i = 1; i <= 3; i++) server.bodies.put("/t" + i + ".png", ("png" + i).getBytes());
            File kept = thumbnail("u2");
            Files.write(kept.toPath(), "old".getBytes());
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            Intent next = AppRunner.runUntilNextActivity(main.get(), 10000);

            StringBuilder read = new StringBuilder();
            for (Category c : App.categories) {
                read.append(c.id).append(c.name).append(c.order).append(':');
                for (Video v : c.getVideos())
                    read.append(String.join(",", "" + v.id, v.title, v.uuid, "" + v.size, "" + v.order, v.getUrl(), v.getThumbnailUrl())).append(';');
            }
            assertEquals("7A2:1,V1,u1,100,11," + server.url("/v1.mp4") + "," + server.url("/t1.png") + ";2,V2,u2,200,12,"
                    + server.url("/v2.mp4") + "," + server.url("/t2.png") + ";3B1:3,V3,u3,300,13," + server.url("/v3.mp4")
                    + "," + server.url("/t3.png") + ";", read.toString());
            assertArrayEquals("png1".getBytes(), Files.readAllBytes(thumbnail("u1").toPath()));
            assertArrayEquals("png3".getBytes(), Files.readAllBytes(thumbnail("u3").toPath()));
            assertArrayEquals("old".getBytes(), Files.readAllBytes(kept.toPath()));
            // hits has no entry for a path that was never requested.
            assertNull(server.hits.get("/t2.png"));
            assertTrue(new File(kept.getParentFile(), ".nomedia").exists());
            assertEquals(View.VISIBLE, main.get().findViewById(R.id.syncStatusContainer).getVisibility());
            // The sync line is expected to end at 3/3 for the three videos, with the progress bar
            // at 100.
            assertEquals("3/3", AppRunner.text(main.get().getWindow().getDecorView(), R.id.syncStatusText));
            assertEquals(100, ((ProgressBar) main.get().findViewById(R.id.progressBar)).getProgress());
            assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
            // These flags start the list as a new task that clears this one, so back does not
            // return to the sync screen.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
        }
    }

    @Test
    public void failuresShowTheirMessageAndStay() throws Exception {
        // Each case gives the feed body, the text the status must contain, and the expected sync
        // line. An empty body leaves /feed.json unserved. Null serves the default feed with no
        // thumbnail bodies, so the first thumbnail fails at 1/3.
        String[][] cases = {
                {"", "HTTP error code : 404", ""},                                   // feed answers 404
                {"[{\"id\":1,\"order\":1,\"videos\":[]}]", "No value for name", ""},  // feed lacks a key
                {null, "HTTP error code : 404", "1/3"},                            // thumbnail answers 404
        };
        for (String[] c : cases) {
            try (FeedServer server = feed(c[0])) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                // Two seconds with no next activity is taken as staying on this screen.
                assertNull(AppRunner.runUntilNextActivity(main, 2000));
                String status = AppRunner.text(main.getWindow().getDecorView(), R.id.statusText);
                assertTrue(status, status.contains(c[1]));
                assertEquals(c[2], AppRunner.text(main.getWindow().getDecorView(), R.id.syncStatusText));
            }
        }
    }

    @Test
    public void listShowsEveryCategoryAndTapHighlightsOnlyThatRowAndPlays() throws Exception {
        // Sets the categories directly, skipping the feed; V1 is preselected so the test can check
        // that the tap clears the old highlight.
        App.categories = categories();
        App.categories.get(0).videos.get(0).setIsSelected(true);
        // Copying a real image into u2's place gives V2's row a drawable.
        Files.copy(Paths.get("stubs/feed/app1/thumbs/e11d48.png"), thumbnail("u2").toPath());
        ListActivity list = Robolectric.buildActivity(ListActivity.class).setup().get();
        ExpandableListView listview = list.listview;
        assertTrue(listview.isGroupExpanded(0) && listview.isGroupExpanded(1));
        // With both groups expanded, the flat rows are group A, its two videos, group B and its
        // one video. Rows 0 and 3 are groups, so their count is appended.
        String[] rows = {"A 2", "V1", "V2", "B 1", "V3"};
        assertEquals(rows.length, listview.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            View row = AppRunner.row(listview, i);
            assertEquals(rows[i], AppRunner.text(row, R.id.title) + (i % 3 == 0 ? " " + AppRunner.text(row, R.id.count) : ""));
        }
        assertNotNull(((ImageView) AppRunner.row(listview, 2).findViewById(R.id.thumbnail)).getDrawable());

        // Row 4 is V3, at group 1 child 0. After the tap only that row has the rose color, and
        // V1's earlier selection is cleared.
        AppRunner.row(listview, 4).performClick();
        for (int i : new int[] {1, 2, 4}) {
            int color = ((ColorDrawable) AppRunner.row(listview, i).getBackground()).getColor();
            assertEquals(i == 4 ? app.getColor(R.color.rose_500) : 0, color);
        }
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("groupPosition", -1));
        assertEquals(0, play.getIntExtra("childPosition", -1));
    }

    @Test
    public void everyFifthTapPlaysOnlyAfterTheInterstitialCloses() {
        App.categories = categories();
        ListActivity list = Robolectric.buildActivity(ListActivity.class).create().get();
        // Called before idle(), so the initialisation posted by MobileAds.initialize has not run
        // yet; the first play is still expected to start at once.
        list.play(0, 0); // before the ads SDK reported initialisation
        assertNotNull(shadowOf(list).getNextStartedActivity());
        // After idling nothing more starts, so the first tap's play is not repeated.
        idle();
        assertNull(shadowOf(list).getNextStartedActivity());
        for (int tap = 2; tap <= 4; tap++) {
            list.play(0, 1);
            assertNotNull(shadowOf(list).getNextStartedActivity());
        }
        // The fifth tap starts nothing until idle() runs the posted ad callbacks, which report the
        // ad as shown and closed. After that exactly one play starts, for group 1.
        list.play(1, 0);
        assertNull(shadowOf(list).getNextStartedActivity());
        idle();
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("groupPosition", -1));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void playerPlaysTheTappedVideoUntilDestroyed() {
        App.categories = categories();
        // Group 1 child 0 is V3, whose url is the local clip.
        Intent intent = new Intent(app, PlayActivity.class).putExtra("groupPosition", 1).putExtra("childPosition", 0);
        ActivityController<PlayActivity> play = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        ExoPlayer player = play.get().player;
        assertEquals(CLIP, player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayWhenReady());
        assertSame(player, play.get().video_player.getPlayer());
        // Any state other than idle shows that setup prepared the player.
        assertNotEquals(Player.STATE_IDLE, player.getPlaybackState());
        // Destroying the activity must leave the player idle.
        play.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
