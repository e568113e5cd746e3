/*
 * Drives the app the way a launcher start does and prints what each screen shows. It resolves the
 * package's launcher activity and runs it until it starts another activity. It then prints every
 * row of the list screen, clicks the chosen video row and prints the highlighted rows. Finally it
 * follows into the player for two seconds and tears the three activities down in reverse order.
 * AppTest reuses runUntilNextActivity, row and text.
 */
package com.allatra.cizgifilmlerdiyari1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of a start, as a user starts the app from the launcher (README):
 * mvn -q test -Dtest=AppRunner -Dfeed.url=http://localhost:8000/app1/ [-Dgroup=0 -Dchild=0]
 * Not one of the tests: surefire picks it up only when named.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
    /** Runs the main looper, and the threads that post to it, until the activity starts another. */
    static Intent runUntilNextActivity(Activity activity, long limitMillis) {
        // Polls in 20 ms steps. Each pass first drains the tasks posted to the main looper, then
        // sleeps so background threads can post more. Returns null if limitMillis passes without
        // an activity being started.
        long end = System.currentTimeMillis() + limitMillis;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
        return next;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // Builds the activity class named in the intent's component and takes it through setup to
        // a resumed, visible state; the unchecked cast relies on the caller's T matching that
        // class.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** The row views of the list, as it shows them; getExpandableListPosition tells group from child. */
    static View row(ExpandableListView list, int flat) {
        // Asks the adapter for a fresh view at a flat position, with no view to recycle, so the
        // view reflects the adapter's current state.
        return list.getAdapter().getView(flat, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard"); // the device's shared storage
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity as the system would for this package, so the run starts
        // wherever the manifest points.
        launch.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).getComponentInfo().getComponentName());
        ActivityController<Activity> main = start(launch);
        System.out.println("started " + launch.getComponent().getShortClassName());
        Intent next = runUntilNextActivity(main.get(), 30000);
        System.out.println("status: " + text(main.get().getWindow().getDecorView(), R.id.statusText)
                + " | sync: " + text(main.get().getWindow().getDecorView(), R.id.syncStatusText));
        // No next activity within 30 s means the main screen stayed, as after a failed sync; its
        // status and sync lines are already printed above.
        if (next == null) {
            main.destroy();
            return;
        }

        ActivityController<ListActivity> list = start(next);
        ExpandableListView listview = list.get().listview;
        // The target row comes from -Dgroup and -Dchild, each 0 when not given.
        int group = Integer.getInteger("group", 0), child = Integer.getInteger("child", 0);
        View clicked = null;
        for (int i = 0; i < listview.getAdapter().getCount(); i++) {
            long pos = listview.getExpandableListPosition(i);
            View row = row(listview, i);
            // The packed position tells group rows from video rows; group rows only print their
            // name and count.
            if (ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                System.out.println("group: " + text(row, R.id.title) + " (" + text(row, R.id.count) + ")");
                continue;
            }
            System.out.println("  video: " + text(row, R.id.title) + " | thumbnail image: "
                    + (((ImageView) row.findViewById(R.id.thumbnail)).getDrawable() != null));
            if (ExpandableListView.getPackedPositionGroup(pos) == group
                    && ExpandableListView.getPackedPositionChild(pos) == child) clicked = row;
        }
        // If no video row matched group and child, clicked is still null here and this call
        // throws.
        clicked.performClick();
        for (int i = 0; i < listview.getAdapter().getCount(); i++) {
            View row = row(listview, i);
            // A row counts as highlighted when its background is a color drawable whose color is
            // not 0, which is fully transparent.
            if (row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() != 0)
                System.out.println("highlighted: " + text(row, R.id.title));
        }

        ActivityController<PlayActivity> play = start(runUntilNextActivity(list.get(), 5000));
        System.out.println("playing: " + play.get().player.getCurrentMediaItem().localConfiguration.uri);
        // Serves only as a 2 s wait that keeps the looper running.
        runUntilNextActivity(play.get(), 2000); // it starts none: the player runs for 2 s
        // Player state constants run from 1 to 4 (idle, buffering, ready, ended), so index 0 of
        // this array is never used.
        System.out.println("player state: " + new String[] {"", "idle", "buffering", "ready", "ended"}[play.get().player.getPlaybackState()]
                + ", play when ready: " + play.get().player.getPlayWhenReady()
                + ", error: " + play.get().player.getPlayerError());
        // Tears the activities down in the reverse of their start order.
        play.pause().stop().destroy();
        list.pause().stop().destroy();
        main.pause().stop().destroy();
    }
}
