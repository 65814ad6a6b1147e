/*
 * Tests the save screen, which takes the finished story and an optional watermark from bitmaps put
 * on the application under SavedFinal and Watermark before it starts. saveScreen places them,
 * starts the screen and gives it 1500 ms. The tests then check the stored media URI, a gallery
 * that refuses the save, the resolution setting, dropping the watermark after a video, sharing,
 * going home, deletion and a missing story. savedAt reads the written PNG back for pixel
 * comparisons.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SaveScreenTest extends AppTest {
    static SaveActivity saveScreen(boolean withWatermark) {
        Bitmap story = Bitmap.createBitmap(180, 320, Bitmap.Config.ARGB_8888);
        // A solid 180 by 320 story is enough for tests that only check the flow.
        story.eraseColor(Color.BLUE);
        return saveScreen(story, withWatermark);
    }

    static SaveActivity saveScreen(Bitmap story, boolean withWatermark) {
        LandeRenApplication.instance.putBitmap("SavedFinal", story);
        if (withWatermark) {
            // The watermark is placed only when asked for, so tests can also run the screen
            // without one.
            LandeRenApplication.instance.putBitmap("Watermark", Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888));
        }
        SaveActivity save = start(SaveActivity.class, new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class));
        // Saving happens after start, so the 1500 ms wait comes before savedUri is read.
        run(1500);
        return save;
    }

    @Test
    public void savesThePictureAndShowsThePreview() {
        SaveActivity save = saveScreen(true);
        assertTrue(save.savedUri.toString().startsWith("content://media/"));
        assertEquals(View.VISIBLE, save.savedText.getVisibility());
    }

    @Test
    public void aGalleryWithNoRoomSavesNothingAndSaysSo() {
        // Serves media through MediaStoreWithoutRoom, and the test expects the save to fail
        // against it.
        org.robolectric.Robolectric.setupContentProvider(MediaStoreWithoutRoom.class, "media");
        SaveActivity save = saveScreen(false);
        // Polls for up to 50 steps of 100 ms because the failure toast arrives asynchronously.
        for (int wait = 0; wait < 50 && ShadowToast.getTextOfLatestToast() == null; wait++) run(100);
        assertEquals(save.getString(R.string.please_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(save.savedUri);
        assertEquals(View.INVISIBLE, save.savedText.getVisibility());
    }

    /** The PNG that the save screen writes for a story twice as wide as the screen. */
    static Bitmap savedAt(boolean highResolution, int screenWidth) throws java.io.IOException {
        // IsResolution chooses between saving at the story's own width and at the screen width, as
        // the test below asserts.
        app.util.PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "IsResolution", highResolution);
        // For a 360-pixel screen the story is 720 by 1440.
        Bitmap story = Bitmap.createBitmap(screenWidth * 2, screenWidth * 4, Bitmap.Config.ARGB_8888);
        story.eraseColor(Color.BLUE);
        // Writes zeros over the left screenWidth columns for the full height, leaving the left
        // half transparent and the right half blue. The stride equals the width written, and the
        // array holds exactly width times height pixels.
        story.setPixels(new int[screenWidth * screenWidth * 4], 0, screenWidth, 0, 0, screenWidth, screenWidth * 4);
        SaveActivity save = saveScreen(story, true);
        // Waits up to 10 s, in 100 ms steps, for the save to report its URI.
        for (int wait = 0; wait < 100 && save.savedUri == null; wait++) run(100);
        try (java.io.InputStream in = save.getContentResolver().openInputStream(save.savedUri)) {
            return android.graphics.BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void regularResolutionSavesThePictureAtTheScreensWidthAndHighAtItsOwn() throws java.io.IOException {
        // Uses the real screen width so the expected sizes are known. For 360 px, the high save is
        // 720 by 1440 and the regular one is 360 by 720.
        int screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        Bitmap high = savedAt(true, screen);
        Bitmap regular = savedAt(false, screen);
        assertEquals(screen * 2, high.getWidth());
        assertEquals(screen * 4, high.getHeight());
        assertEquals(screen, regular.getWidth());
        assertEquals(screen * 2, regular.getHeight());
        // The same picture: a transparent left half and a blue right half.
        assertEquals(high.getPixel(screen / 2, screen), regular.getPixel(screen / 4, screen / 2));
        assertEquals(high.getPixel(screen * 3 / 2, screen), regular.getPixel(screen * 3 / 4, screen / 2));
    }

    @Test
    public void watchingAVideoDropsTheWatermark() {
        SaveActivity save = saveScreen(true);
        save.findViewById(R.id.llwatchvideo).performClick();
        run(1500);
        // Watching the video clears the watermark bitmap and hides the offer.
        assertNull(save.watermarkBitmap);
        assertEquals(View.GONE, save.watchVideoLayout.getVisibility());
    }

    @Test
    public void shareToAnAppThatIsNotInstalledSaysSo() {
        SaveActivity save = saveScreen(false);
        // With checkActivities on, starting an intent that no installed app handles throws, and
        // the share turns that into the not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        save.shareClick(save.findViewById(R.id.ivWhats));
        assertEquals(save.getString(R.string.actvity_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeGoesBackToTheHomeScreen() {
        SaveActivity save = saveScreen(false);
        save.findViewById(R.id.ivhome).performClick();
        run(200);
        assertEquals(LandeRenFirstActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAsksAndRemovesTheSavedPicture() {
        SaveActivity save = saveScreen(false);
        save.findViewById(R.id.ivhomedelete).performClick();
        // Delete asks first, and the positive button confirms the removal of the media row.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        try (android.database.Cursor rows = save.getContentResolver().query(save.savedUri, null, null, null, null)) {
            // A null cursor and a cursor with zero rows both count as deleted.
            assertTrue(rows == null || rows.getCount() == 0);
        }
    }

    @Test
    public void aMissingPictureSaysItWasNotFound() {
        // No bitmap is placed under SavedFinal before this start.
        SaveActivity save = start(SaveActivity.class, new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class));
        run(1500);
        assertEquals(save.getString(R.string.image_not_found), ShadowToast.getTextOfLatestToast());
    }
}
