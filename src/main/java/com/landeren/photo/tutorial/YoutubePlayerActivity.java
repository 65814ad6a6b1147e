/*
 * Plays one YouTube video whose id arrives as the "video_id" intent extra, using the YouTube
 * Android Player API with a key read from remote config "Key". A remote value of "update" stops
 * before initialisation and shows an error toast. On successful initialisation the player is
 * configured, kept in a field and loaded with the video; onBackPressed releases it.
 */
package com.landeren.photo.tutorial;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.landeren.photo.LandeRenApplication;
import com.story.storymaker.R;

import playback.PlaybackListener;

public class YoutubePlayerActivity extends YouTubeBaseActivity {

    public String videoId;
    public YouTubePlayer player;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_player);

        YouTubePlayerView youTubePlayerView = findViewById(R.id.player);

        videoId = getIntent().getStringExtra("video_id");

        try {

            // The remote "Key" value doubles as a switch: "update" blocks playback, anything else
            // is used as the developer key.
            String key = LandeRenApplication.remoteConfig.getString("Key");

            if (key.equals("update")) {

                Toast.makeText(getApplicationContext(), R.string.error_player, Toast.LENGTH_LONG).show();
            } else {

                youTubePlayerView.initialize(key, new YouTubePlayer.OnInitializedListener() {

                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer youTubePlayer, boolean b) {
                        player = youTubePlayer;

                        if (player != null) {
                            // Hides the fullscreen button, sets the default style and attaches a
                            // PlaybackListener before loading.
                            youTubePlayer.setShowFullscreenButton(false);
                            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            player.setPlaybackEventListener(new PlaybackListener());

                            // Skips loading when the activity was destroyed before the
                            // asynchronous initialisation returned.
                            if (!isDestroyed()) {
                                if (player != null) {
                                    player.loadVideo(videoId);
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.please_try_again, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult youTubeInitializationResult) {
                        Toast.makeText(getApplicationContext(), R.string.error_player, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception ex) {
            // Any exception from the config read or initialisation is printed and swallowed; the
            // activity stays open without playback.
            ex.printStackTrace();
        }

    }

    @Override
    public final void onBackPressed() {
        // Guarded because the player is only set after successful initialisation; release frees it
        // before the activity finishes.
        if (player != null) {
            player.release();
        }
        super.onBackPressed();
    }
}
