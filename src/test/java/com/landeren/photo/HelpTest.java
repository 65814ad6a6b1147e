/*
 * Drives the tutorial list screen through three cases: titles in the language saved under the
 * "local" preference, a tap that hands the first item's video to the player screen and releases
 * the player on back, and a retry view shown while no network is active. TemplateSelectionTest
 * also uses helpList to reach the same screen.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.landeren.photo.tutorial.HelpListActivity;
import com.landeren.photo.tutorial.YoutubePlayerActivity;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsUtils;

public class HelpTest extends AppTest {
    /**
     * Starts the list screen and waits until rv_helpview is laid out, because a RecyclerView has
     * child rows only after layout and the tests read getChildAt(0).
     */
    static HelpListActivity helpList() {
        HelpListActivity help = start(HelpListActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpListActivity.class));
        laidOut(help.getWindow().getDecorView(), R.id.rv_helpview);
        return help;
    }

    @Test
    public void listsTheTutorialsInTheStoredLanguage() {
        // Stored before the screen starts because the French title asserted below depends on it.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "local", "fr");
        HelpListActivity help = helpList();
        RecyclerView list = help.findViewById(R.id.rv_helpview);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Votre premi\u00e8re story", ((TextView) list.getChildAt(0).findViewById(R.id.txt_help)).getText().toString());
    }

    @Test
    public void tapPlaysTheVideoAndBackReleasesThePlayer() {
        HelpListActivity help = helpList();
        RecyclerView list = help.findViewById(R.id.rv_helpview);
        list.getChildAt(0).findViewById(R.id.iv_help).performClick();
        YoutubePlayerActivity player = follow(help, YoutubePlayerActivity.class);
        // The cast exposes the player's loadedVideoId and released fields, which the two
        // assertions read.
        YouTubePlayerView.Player youTube = (YouTubePlayerView.Player) player.player;
        assertEquals("videoStoryBasics", youTube.loadedVideoId);
        player.onBackPressed();
        assertTrue(youTube.released);
    }

    @Test
    public void offlineWithNothingCachedShowsTheRetryView() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The screen starts with no active network, and the saved info is restored before the
        // retry tap so the retry can find a network.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        HelpListActivity help = helpList();
        android.view.View retry = help.findViewById(R.id.no_internet_help);
        assertEquals(android.view.View.VISIBLE, retry.getVisibility());
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        retry.performClick();
        // Gives the retry 500 ms of looper time before the view and the loaded items are checked.
        run(500);
        assertEquals(android.view.View.GONE, retry.getVisibility());
        assertEquals(1, help.helpItems.size());
    }
}
