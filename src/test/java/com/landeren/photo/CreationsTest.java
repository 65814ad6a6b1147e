/*
 * Drives the home screen from a saved picture to its deletion: one image row goes into the media
 * store, the screen starts with storage permission flagged as granted, the first creation in the
 * feed opens the slider, and confirming the slider's delete dialog must leave no selected URIs and
 * show the slider's empty view.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CreationsTest extends AppTest {
    @Test
    public void savedStoryIsListedAndTheSliderDeletesIt() {
        // Android's media store names the bucket after the picture's folder, Pictures/LandeRen;
        // Robolectric's names it after the first folder of the path, so the row goes in LandeRen/.
        android.content.ContentValues picture = new android.content.ContentValues();
        picture.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "LandeRenPhoto1.png");
        picture.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        picture.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, "LandeRen/");
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        // The flag is set before the screen starts because the assert right after start already
        // expects the one inserted row in selectedUris.
        LandeRenApplication.isStoragePermissionGranted = true;
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        assertEquals(1, LandeRenApplication.selectedUris.size());
        RecyclerView feed = laidOut(home.getWindow().getDecorView(), R.id.rv_home_feed);
        // The first feed row must carry the my_creation title, so the creations list is looked up
        // inside that row and not elsewhere in the feed.
        assertEquals(home.getString(R.string.my_creation), ((android.widget.TextView) feed.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        RecyclerView creations = laidOut(feed.getChildAt(0), R.id.rv_childview);
        creations.getChildAt(0).performClick();
        // The slider is not a child of the home view; follow picks up the screen that the click on
        // the first creation opened from home.
        ImageSliderView slider = follow(home, ImageSliderView.class);
        slider.findViewById(R.id.ivhomedelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms the delete. The asserts after run(100) expect the count to
        // have gone from 1 to 0 by then and, with no pictures left, the empty view to be shown.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(100);
        assertEquals(0, LandeRenApplication.selectedUris.size());
        assertEquals(View.VISIBLE, slider.emptyView.getVisibility());
    }
}
