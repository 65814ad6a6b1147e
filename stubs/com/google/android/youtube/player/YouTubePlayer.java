// Stand-in for the YouTube Android Player API (not served here): a view whose player records the
// video it was asked to play.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void setPlaybackEventListener(PlaybackEventListener listener);

    /** Starts playing at once. */
    void loadVideo(String videoId);

    void release();

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }
}
