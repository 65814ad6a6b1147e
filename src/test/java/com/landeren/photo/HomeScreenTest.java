/*
 * Checks the home screen reached from the launcher. The splash hands over to the home feed, and
 * the gallery listing closes its cursor and does nothing once its screen is gone. A storage grant
 * at launch starts no template list, and tapping a thumbnail opens the template screen with that
 * category and template id.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landeren.photo.instatemplate.TemplateSelectionActivity;
import com.landeren.photo.model.CategoryBackground;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeScreenTest extends AppTest {
    LandeRenFirstActivity home() {
        SplashScreen splash = start(SplashScreen.class, null);
        // The splash gets 3600 ms to start the home screen, which follow then returns.
        run(3600);
        return follow(splash, LandeRenFirstActivity.class);
    }

    @Test
    public void launcherLeadsToTheHomeFeedOfTheDatabase() {
        RecyclerView feed = laidOut(home().getWindow().getDecorView(), R.id.rv_home_feed);
        // The sample database gives at least two categories, and the first one is titled Birthday.
        assertTrue(feed.getAdapter().getItemCount() >= 2);
        TextView firstTitle = feed.getChildAt(0).findViewById(R.id.txt_title);
        assertEquals("Birthday", firstTitle.getText().toString());
    }

    @Test
    public void galleryQueryIsClosedAndAListingForAGoneScreenDoesNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        // Serves media through MediaStoreWithoutRoom so the home screen's gallery query reaches it
        // and the cursor it returned can be checked through lastQuery.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreWithoutRoom.class, "media");
        // Set directly so the home screen lists the gallery when it starts.
        LandeRenApplication.isStoragePermissionGranted = true;
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        assertTrue(MediaStoreWithoutRoom.lastQuery.isClosed());
        LandeRenFirstActivity.LocalImageLoadTask listing = new LandeRenFirstActivity.LocalImageLoadTask(home);
        // With activityRef cleared, the task acts as if its screen were gone, and the test passes
        // if onPostExecute returns without throwing.
        listing.activityRef.clear();
        listing.onPostExecute(listing.doInBackground());
    }

    @Test
    public void storageGrantedAtStartOpensNoTemplateList() {
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        // Feeds a result under request code 1 with both permissions granted.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        // Drains every started intent, so a template screen started at any point fails the test.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(TemplateSelectionActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void thumbnailTapOpensItsTemplatesOnceStorageIsGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        LandeRenFirstActivity home = home();
        // The feed row holds a nested rv_childview that must also be laid out before its first
        // thumbnail can be clicked.
        RecyclerView row = laidOut(laidOut(home.getWindow().getDecorView(), R.id.rv_home_feed).getChildAt(0), R.id.rv_childview);
        row.getChildAt(0).findViewById(R.id.ivImage).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TemplateSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Birthday", ((CategoryBackground) next.getSerializableExtra("categoryBackground")).getCat_name());
        assertEquals("bday1", next.getStringExtra("id"));
        // The tap also leaves the template directory path set on the application.
        assertNotNull(LandeRenApplication.instance.templateDirPath);
    }
}
