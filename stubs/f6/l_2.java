// Stand-in for the YouTube Android Player API (not served here): a view whose player records the
// video it was asked to play.
package f6;

import com.google.android.youtube.player.YouTubePlayer;

/** Carries a playback listener to the player. */
public class l_2 {
    public final YouTubePlayer.PlaybackEventListener listener;

    public l_2(YouTubePlayer.PlaybackEventListener listener) {
        this.listener = listener;
    }
}
