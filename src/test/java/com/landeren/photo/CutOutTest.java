/*
 * Checks the cut-out screen in four cases. A template cut of the sample photo must leave a
 * transparent corner and an opaque middle, then hand off to the editor. Back is pressed while the
 * cut is still queued. A photo file can't be read. The editor's edit handle goes through the
 * cut-out screen and swaps in the new cut. Each case starts the activity from an intent with
 * string or long extras, lets queued work run, then checks the stored bitmap, the started intent,
 * a toast or whether the screen is finishing.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.landeren.photo.cutcut.CutOutActivity;
import com.landeren.photo.editphoto.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import edit.EditRequest;

public class CutOutTest extends AppTest {
    /**
     * The path is made absolute because Uri.fromFile keeps the path as given, and the sample is
     * found relative to the directory the tests run in.
     */
    static final Uri PHOTO = Uri.fromFile(new File("stubs/sample/images/photo.png").getAbsoluteFile());

    @Test
    public void cutTemplatePhotoIsCutOutAndOpensTheEditor() {
        // The filePath value "template" is checked again on the editor intent below, so the screen
        // must pass it through unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class)
                .putExtra("imageUri", PHOTO.toString()).putExtra("filePath", "template").putExtra("category", "Travel").putExtra("isads", 0L);
        CutOutActivity cutOut = start(CutOutActivity.class, intent);
        run(1000);
        Bitmap cut = LandeRenApplication.instance.getBitmap("CutCut");
        // Pixel (0,0) is a corner that the cut removes, so it must be fully transparent; (60,80)
        // lies inside the kept part and must have alpha 255.
        assertEquals(Color.TRANSPARENT, cut.getPixel(0, 0));
        assertEquals(255, Color.alpha(cut.getPixel(60, 80)));
        Intent editor = shadowOf(cutOut).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The hand-off carries iscut as the long 1. EditorTest.editor opens the editor with iscut
        // 0.
        assertEquals(1L, editor.getLongExtra("iscut", 0L));
        assertEquals("template", editor.getStringExtra("filePath"));
    }

    @Test
    public void backWhileCuttingStartsNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class)
                .putExtra("imageUri", PHOTO.toString()).putExtra("filePath", "template");
        // The cut waits until the pool's threads are free, so Back comes first.
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        // CORE_POOL_SIZE tasks all block on the same latch, one for each core thread, so a task
        // queued after them can't start until countDown.
        for (int i = 0; i < tasks.core.ThreadPools.CORE_POOL_SIZE; i++) {
            app.task.TaskExecutors.instance.threadPool.execute(() -> {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, because catching InterruptedException clears
                    // it.
                    Thread.currentThread().interrupt();
                }
            });
        }
        // setup takes the activity through create, start and resume, so the cut is queued behind
        // the blocked tasks before Back is pressed.
        CutOutActivity cutOut = org.robolectric.Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        cutOut.onBackPressed();
        // The latch opens only after Back, so the cut may still finish. With no activity started
        // after run, the test shows that a cut completing after Back is dropped.
        busy.countDown();
        run(1000);
        assertNull(shadowOf(cutOut).getNextStartedActivity());
    }

    @Test
    public void unreadablePhotoEndsInFailure() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class)
                .putExtra("imageUri", Uri.fromFile(new File("missing.png")).toString());
        CutOutActivity cutOut = start(CutOutActivity.class, intent);
        run(1000);
        assertEquals(cutOut.getString(com.story.storymaker.R.string.please_try_again), ShadowToast.getTextOfLatestToast());
        // A failed load must do two things: show the please_try_again toast and finish the screen.
        assertTrue(cutOut.isFinishing());
    }

    @Test
    public void editHandleCutsThePhotoAgainAndReplacesIt() {
        // The bday1 template opens unlocked (isAds 0); its userBitmap is the photo the editor
        // currently shows.
        MainActivity editor = EditorTest.editor("bday1", 0L);
        EditRequest request = new EditRequest();
        request.bitmap = editor.userBitmap;
        // A request carrying the current photo makes the editor start the cut-out screen for a
        // result, and that intent is captured below.
        editor.startEdit(request);
        Intent cutIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Robolectric does not launch the started activity, so the captured intent is replayed
        // into a new CutOutActivity by hand.
        CutOutActivity cutOut = start(CutOutActivity.class, cutIntent);
        run(1000);
        assertTrue(cutOut.isFinishing());
        // The result is delivered with null data. Even so, the editor must then hold a
        // cutoutBitmap and have put that same object into the sticker view's cache under "photo".
        shadowOf(editor).receiveResult(cutIntent, Activity.RESULT_OK, null);
        assertNotNull(editor.cutoutBitmap);
        assertSame(editor.cutoutBitmap, editor.stickerView.bitmapCache.get("photo"));
    }
}
