/*
 * Opens the editor on templates unpacked from sample 7z archives and checks its canvas. It covers
 * dragging and two-finger turning of the photo, centring of overlay bitmaps on the template size,
 * drawing a blended background under a photo layer without a blend, closing the progress dialog on
 * a failed image load, each adjust row, saving, and unlocking by rewarded video. editor and touch
 * are also called from the cut-out and tool tests. touch and twoFingers send events straight to
 * the sticker view of an editor that editor has already started. Template size and the fonts
 * folder live on the shared application instance.
 */
package com.landeren.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.hzy.libp7zip.P7ZipApi;
import com.landeren.photo.adjust.AdjustPanel;
import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.model.Data;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import app.sticker.StickerView;

public class EditorTest extends AppTest {
    /**
     * Unpacks stubs/sample/templates/<id>.7z into the cache's templates/<id> folder and opens
     * MainActivity on the folder of the same name inside it, with the Birthday category, iscut 0
     * and the sample photo. isAds is passed on as the isads extra; with "trip2" and 1L the tests
     * expect a locked editor.
     */
    static MainActivity editor(String id, long isAds) {
        // The home screen names the fonts folder on the way to the editor.
        LandeRenApplication.instance.fontsDirPath = app.util.AppUtils.getCacheSubDir(RuntimeEnvironment.getApplication(), app.util.AppUtils.fontsDir);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "templates/" + id);
        // The result of mkdirs is not checked, so a second call for the same id in one test reuses
        // the folder.
        dir.mkdirs();
        // The -o switch takes the output folder with no space after it; exit code 0 from the 7-Zip
        // command means the archive was extracted.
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
        // The event goes to the sticker view, not the window, so x and y are in the sticker view's
        // own pixels; down time and event time are both now.
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void twoFingers(MainActivity editor, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The first pointer keeps the default id 0, and the second gets id 1, so the two fingers
        // stay distinct across events.
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        long now = SystemClock.uptimeMillis();
        // The obtain arguments after the coordinates are metaState 0, buttonState 0, x and y
        // precision 1, deviceId 0, edgeFlags 0, source 0 and flags 0.
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void twoFingersTurnThePhotoAboutTheirMidpoint() {
        MainActivity editor = editor("bday1", 0L);
        // The first finger goes down at (40,100) before the second, as on a device.
        touch(editor, MotionEvent.ACTION_DOWN, 40, 100);
        Matrix inverse = new Matrix();
        // The inverse is taken before the second finger lands, so it maps screen points back into
        // photo coordinates as they were before the turn.
        editor.stickerView.imageMatrices.get(0).invert(inverse);
        // Pointer index 1 is ORed into ACTION_POINTER_DOWN, so the second finger is the one going
        // down. The fingers sit at (40,100) and (100,100), with midpoint (70,100).
        twoFingers(editor, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 100, 100, 100);
        // The fingers move to (70,70) and (70,130). The midpoint stays (70,100) and the distance
        // stays 60, but the line between them turns from horizontal to vertical, a 90 degree turn.
        twoFingers(editor, MotionEvent.ACTION_MOVE, 70, 70, 70, 130);
        float[] midpoint = {70, 100};
        inverse.mapPoints(midpoint);
        // The midpoint is mapped back through the old inverse and then forward through the new
        // matrix. It lands on (70,100) within 0.5 only if the turn is about that point.
        editor.stickerView.imageMatrices.get(0).mapPoints(midpoint);
        assertEquals(70f, midpoint[0], 0.5f);
        assertEquals(100f, midpoint[1], 0.5f);
    }

    @Test
    public void aSmallOverlayIsScaledToCoverTheCanvasAndCentred() {
        // The template size is set directly, since fitToScreenMatrix is called without opening an
        // editor.
        LandeRenApplication.instance.templateWidth = 180;
        LandeRenApplication.instance.templateHeight = 320;
        float[] lowCentre = {25, 50};
        StickerView.fitToScreenMatrix(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888)).mapPoints(lowCentre);
        float[] narrowCentre = {50, 200};
        // A second bitmap of another aspect ratio. For both sizes the bitmap's own centre must map
        // to the template centre (90,160), within 0.5.
        StickerView.fitToScreenMatrix(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)).mapPoints(narrowCentre);
        assertArrayEquals(new float[]{90, 160, 90, 160}, new float[]{lowCentre[0], lowCentre[1], narrowCentre[0], narrowCentre[1]}, 0.5f);
    }

    @Test
    public void aBlendedTemplateWhosePhotoLayerHasNoBlendDrawsWithoutIt() {
        MainActivity editor = editor("bday1", 0L);
        Data data = new Gson().fromJson("{background: {name: 'bg', type: 1, overlay: {type: 0, process: 100}},"
                + " foreground: [{name: 'photo', sticker_type: 0, lock: 0, matrix: [1, 0, 0, 0, 1, 0, 0, 0, 1]}]}", Data.class);
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        // The 18x32 background keeps the 9:16 ratio of the 180x320 bday1 template.
        bitmaps.put("bg", Bitmap.createBitmap(18, 32, Bitmap.Config.ARGB_8888));
        bitmaps.put("photo", editor.userBitmap);
        // The test has no assertion: it passes if draw returns without throwing.
        new StickerView(editor, bitmaps, data, editor).draw(new Canvas(Bitmap.createBitmap(18, 32, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void anImageThatFailsToLoadEndsTheProgress() {
        MainActivity editor = editor("bday1", 0L);
        // A progress dialog must be showing first, so the check below shows that the failure
        // callback, not something else, closed it.
        app.util.AppUtils.showProgress(editor, 1);
        // Only the model argument "sticker" is given; the exception and target are null.
        new app.fragment2.ImageLoadFailureCallback(editor).onLoadFailed(null, "sticker", null, true);
        run(100);
        assertNull(app.util.AppUtils.progressDialog);
    }

    @Test
    public void opensTheTemplateWithThePhotoThatMovesByTouch() {
        MainActivity editor = editor("bday1", 0L);
        // The bday1 template sets the shared template size to 180x320, and the sample photo loads
        // 120 pixels wide.
        assertEquals(180, LandeRenApplication.instance.templateWidth);
        assertEquals(320, LandeRenApplication.instance.templateHeight);
        assertEquals(120, editor.userBitmap.getWidth());
        float[] before = new float[9];
        editor.stickerView.imageMatrices.get(0).getValues(before);
        touch(editor, MotionEvent.ACTION_DOWN, 90, 160);
        // A drag from (90,160) to (100,180) moves by (10,20). Matrix values 2 and 5 are the x and
        // y translation, and they must shift by exactly that.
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
        // The cache entry "photo" is what the canvas draws, so the returned bitmap is the adjusted
        // result.
        return (Bitmap) editor.stickerView.bitmapCache.get("photo");
    }

    @Test
    public void eachAdjustRowChangesThePhotoItsWayAndItsNeutralValueRestoresIt() {
        MainActivity editor = editor("bday1", 0L);
        Bitmap photo = editor.userBitmap;
        // Tool 5 puts an AdjustPanel as the first child of panelContainer.
        editor.onToolSelected(5);
        AdjustPanel panel = (AdjustPanel) editor.panelContainer.getChildAt(0);
        // With the vignette at its starting value, the bar's right end, every row is at its neutral value.
        assertTrue(photo.sameAs(adjust(editor, panel, 3, 50)));
        // Reference pixels are taken from the unadjusted photo: the flat middle (60,80), a point
        // on an edge (60,20) and the corner (0,0).
        int centre = photo.getPixel(60, 80);
        int edge = photo.getPixel(60, 20);
        int corner = photo.getPixel(0, 0);
        // Each entry is {row, changed value, neutral value}. For example, row 3 goes to -50 and
        // back to 50, and row 4 goes to 0 and back to -50.
        int[][] rows = {{0, 25, 0}, {1, 25, 0}, {2, -50, 0}, {3, -50, 50}, {4, 0, -50}, {5, 25, 0}};
        // Each row ends back at its neutral value before the next starts. So every change is
        // measured against the unadjusted photo, and no row's effect carries into the next.
        for (int[] row : rows) {
            Bitmap changed = adjust(editor, panel, row[0], row[1]);
            int c = changed.getPixel(60, 80);
            // Each case checks the direction of change on the centre pixel c, or on the corner or
            // edge where the centre must stay the same.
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
        // Saving stores the flattened canvas in the application's bitmap store before opening the
        // save screen.
        editor.findViewById(R.id.txt_save).performClick();
        run(200);
        Bitmap saved = LandeRenApplication.instance.getBitmap("SavedFinal");
        // The saved image is 180 wide, the template width. A Watermark bitmap is stored alongside
        // it.
        assertEquals(180, saved.getWidth());
        assertNotNull(LandeRenApplication.instance.getBitmap("Watermark"));
        assertEquals(SaveActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockedTemplateUnlocksAfterARewardedVideo() {
        // trip2 opened with isads 1 starts locked.
        MainActivity editor = editor("trip2", 1L);
        assertTrue(editor.locked);
        editor.lockView.performClick();
        // Clicking the lock shows the reward sheet, and its watch button plays the rewarded video;
        // the editor is only expected to unlock after run(500).
        editor.findViewById(R.id.ll_reward_sheet).findViewById(R.id.txt_reward_watch).performClick();
        run(500);
        assertTrue(!editor.locked);
        assertEquals(editor.getString(R.string.template_unlocked), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
