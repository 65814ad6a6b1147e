/*
 * Implements every playback callback of the YouTube player as an empty method, so registering it
 * leaves playback unaffected.
 */
package playback;

import com.google.android.youtube.player.YouTubePlayer;

/**
 * The help video's playback events need no action.
 */
public final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
    @Override
    public void onPlaying() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onBuffering(boolean isBuffering) {
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
    }
}
