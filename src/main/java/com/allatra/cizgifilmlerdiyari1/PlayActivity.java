/*
 * Plays one video with ExoPlayer, picked from App.categories by the group and child positions
 * ListActivity puts in the intent; the player lives until the activity is destroyed.
 */
package com.allatra.cizgifilmlerdiyari1;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public class PlayActivity extends AppCompatActivity {
    Video video;
    ExoPlayer player;
    StyledPlayerView video_player;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // Missing extras default to 0, which selects the first video of the first category.
        int groupPosition = getIntent().getIntExtra("groupPosition",0);
        int childPosition = getIntent().getIntExtra("childPosition",0);
        video = App.categories.get(groupPosition).videos.get(childPosition);
        player = new ExoPlayer.Builder(this).build();
        video_player = findViewById(R.id.video_player);
        video_player.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(video.getUrl());
        player.setMediaItem(mediaItem);
        // Play-when-ready is set before prepare, so playback starts once enough media has
        // buffered.
        player.setPlayWhenReady(true);
        player.prepare();
        player.play();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release frees the player's resources; a new player is built in each onCreate.
        player.release();
    }
}
