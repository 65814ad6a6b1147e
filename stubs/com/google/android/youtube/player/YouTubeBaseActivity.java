// Stand-in for the YouTube Android Player API (not served here): a view whose player records the
// video it was asked to play.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
