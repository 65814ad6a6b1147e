// Stand-in for the YouTube Android Player API (not served here): a view whose player records the
// video it was asked to play.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    /** Initialises a player for a non-empty developer key, else fails. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (developerKey == null || developerKey.isEmpty()) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
            } else {
                listener.onInitializationSuccess(this, new Player(), false);
            }
        });
    }

    /** The player: records the video it was asked to play and whether it was released. */
    public static class Player implements YouTubePlayer {
        public String loadedVideoId;
        public boolean fullscreenButtonShown = true;
        public PlayerStyle style = PlayerStyle.DEFAULT;
        public PlaybackEventListener playbackListener;
        public boolean released;

        @Override
        public void setShowFullscreenButton(boolean show) {
            fullscreenButtonShown = show;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void loadVideo(String videoId) {
            loadedVideoId = videoId;
            if (playbackListener != null) playbackListener.onPlaying();
        }

        @Override
        public void release() {
            released = true;
        }
    }
}
