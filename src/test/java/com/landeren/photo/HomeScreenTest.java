package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.story.storymaker.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @BeforeClass
    public static void samples() {
        System.setProperty("storymaker.database", "stubs/sample/database.json");
        System.setProperty("storymaker.remoteconfig", "stubs/sample/remote_config.json");
    }

    /** Frames run only as the clock moves, so endless animations don't hold an idle looper. */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void launcherLeadsToTheHomeFeedOfTheDatabase() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LandeRenFirstActivity.class.getName(), next.getComponent().getClassName());

        LandeRenFirstActivity home = Robolectric.buildActivity(LandeRenFirstActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView feed = home.findViewById(R.id.rv_home_feed);
        feed.measure(1080, 1920);
        feed.layout(0, 0, 1080, 1920);
        assertTrue(feed.getAdapter().getItemCount() >= 2);
        TextView firstTitle = feed.getChildAt(0).findViewById(R.id.txt_title);
        assertEquals("Birthday", firstTitle.getText().toString());
    }
}
