package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.hzy.libp7zip.P7ZipApi;
import com.landeren.photo.adjust.AdjustPanel;
import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class EditorTest extends AppTest {
    static MainActivity editor(String id, long isAds) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "templates/" + id);
        dir.mkdirs();
        assertEquals(0, P7ZipApi.executeCommand(String.format("7z x '%s' '-o%s' ", new File("stubs/sample/templates/" + id + ".7z").getAbsolutePath(), dir)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("filePath", new File(dir, id).getPath())
                .putExtra("category", "Birthday")
                .putExtra("isads", isAds)
                .putExtra("iscut", 0L)
                .putExtra("uri", Uri.fromFile(new File("stubs/sample/images/photo.png").getAbsoluteFile()).toString());
        return start(MainActivity.class, intent);
    }

    static void touch(MainActivity editor, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void opensTheTemplateWithThePhotoThatMovesByTouch() {
        MainActivity editor = editor("bday1", 0L);
        assertEquals(180, LandeRenApplication.instance.retryCount);
        assertEquals(320, LandeRenApplication.instance.launchCount);
        assertEquals(120, editor.userBitmap.getWidth());
        float[] before = new float[9];
        editor.stickerView.imageMatrices.get(0).getValues(before);
        touch(editor, MotionEvent.ACTION_DOWN, 90, 160);
        touch(editor, MotionEvent.ACTION_MOVE, 100, 180);
        float[] after = new float[9];
        editor.stickerView.imageMatrices.get(0).getValues(after);
        assertEquals(10f, after[2] - before[2], 0.01f);
        assertEquals(20f, after[5] - before[5], 0.01f);
    }

    @Test
    public void adjustToolAppliesItsScriptToThePhoto() {
        MainActivity editor = editor("bday1", 0L);
        editor.onToolSelected(5);
        AdjustPanel panel = (AdjustPanel) editor.panelContainer.getChildAt(0);
        panel.onScroll(25);
        Bitmap shown = (Bitmap) editor.stickerView.bitmapCache.get("photo");
        assertNotSame(editor.userBitmap, shown);
        assertEquals(0.5f, panel.adapter.tools.get(0).currentValue, 0.001f);
    }

    @Test
    public void saveHandsTheCanvasToTheSaveScreen() {
        MainActivity editor = editor("bday1", 0L);
        editor.findViewById(R.id.txt_save).performClick();
        run(200);
        Bitmap saved = LandeRenApplication.instance.getBitmap("SavedFinal");
        assertEquals(180, saved.getWidth());
        assertNotNull(LandeRenApplication.instance.getBitmap("Watermark"));
        assertEquals(SaveActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedTemplateUnlocksAfterARewardedVideo() {
        MainActivity editor = editor("trip2", 1L);
        assertTrue(editor.locked);
        editor.lockView.performClick();
        editor.findViewById(R.id.ll_reward_sheet).findViewById(R.id.txt_reward_watch).performClick();
        run(500);
        assertTrue(!editor.locked);
    }
}
