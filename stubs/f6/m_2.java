// Stand-in for the YouTube Android Player API (not served here): a view whose player records the
// video it was asked to play.
package f6;

import android.os.RemoteException;

import com.google.android.youtube.player.YouTubePlayer;

/** The player: its embedded player b, and release. */
public class m_2 implements YouTubePlayer {
    public final EmbeddedPlayer b = new EmbeddedPlayer();
    public boolean released;

    /** release */
    public void a(boolean finishing) {
        released = true;
    }

    public static class EmbeddedPlayer {
        public String loadedVideoId;
        public boolean fullscreenButtonShown = true;
        public boolean controlsShown = true;
        public l_2 playbackListener;

        /** setShowFullscreenButton(false) */
        public void d() throws RemoteException {
            fullscreenButtonShown = false;
        }

        /** setPlayerStyle(DEFAULT) */
        public void b() throws RemoteException {
            controlsShown = true;
        }

        /** setPlaybackEventListener */
        public void t(l_2 listener) throws RemoteException {
            playbackListener = listener;
        }

        /** loadVideo: starts playing at once. */
        public void D(String videoId) throws RemoteException {
            loadedVideoId = videoId;
            if (playbackListener != null) playbackListener.listener.onPlaying();
        }
    }
}
