package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
        // The home screen names the fonts folder on the way to the editor.
        LandeRenApplication.instance.installSource = app.util.AppUtils.getCacheSubDir(RuntimeEnvironment.getApplication(), app.util.AppUtils.fontsDir);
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

    /** Moves the seek bar of the adjust row to degrees; gives the photo as then shown. */
    static Bitmap adjust(MainActivity editor, AdjustPanel panel, int row, int degrees) {
        panel.adapter.selectedPosition = row;
        panel.onScroll(degrees);
        return (Bitmap) editor.stickerView.bitmapCache.get("photo");
    }

    @Test
    public void eachAdjustRowChangesThePhotoItsWayAndItsNeutralValueRestoresIt() {
        MainActivity editor = editor("bday1", 0L);
        Bitmap photo = editor.userBitmap;
        editor.onToolSelected(5);
        AdjustPanel panel = (AdjustPanel) editor.panelContainer.getChildAt(0);
        // With the vignette at its starting value, the bar's right end, every row is at its neutral value.
        assertTrue(photo.sameAs(adjust(editor, panel, 3, 50)));
        int centre = photo.getPixel(60, 80);
        int edge = photo.getPixel(60, 20);
        int corner = photo.getPixel(0, 0);
        int[][] rows = {{0, 25, 0}, {1, 25, 0}, {2, -50, 0}, {3, -50, 50}, {4, 0, -50}, {5, 25, 0}};
        for (int[] row : rows) {
            Bitmap changed = adjust(editor, panel, row[0], row[1]);
            int c = changed.getPixel(60, 80);
            switch (row[0]) {
                case 0: // brightness up, with no corner darker (the sample's corners are white)
                    assertTrue(Color.green(c) > Color.green(centre) && Color.blue(c) > Color.blue(centre));
                    assertEquals(corner, changed.getPixel(0, 0));
                    break;
                case 1: // contrast up: channels move away from the middle
                    assertTrue(Color.green(c) > Color.green(centre) && Color.blue(c) < Color.blue(centre));
                    break;
                case 2: // saturation 0: grey
                    assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
                    break;
                case 3: // vignette moved left: the corners darken, the middle stays
                    assertTrue(Color.green(changed.getPixel(0, 0)) < Color.green(corner) && c == centre);
                    break;
                case 4: // sharpen: the edge's teal darkens, the flat middle stays
                    assertTrue(Color.green(changed.getPixel(60, 20)) < Color.green(edge) && c == centre);
                    break;
                default: // warmer
                    assertTrue(Color.red(c) > Color.red(centre) && Color.blue(c) < Color.blue(centre));
            }
            // Back at its neutral value the row leaves the photo as the panel found it.
            assertTrue(photo.sameAs(adjust(editor, panel, row[0], row[2])));
        }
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
        assertEquals(editor.getString(R.string.template_unlocked), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
