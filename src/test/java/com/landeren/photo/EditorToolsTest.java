/*
 * Drives the editor's tool panels, opened with onToolSelected and a number. It covers the light
 * effect and overlay lists, stickers, text and fonts, filters, blur, watermark, change-photo and
 * flip. It also covers the zoom help, Back handling, the reward and premium sheets, font and
 * filter downloads, and dragging and saving a sticker. Most tests open a template through
 * EditorTest.editor, pick a tool and lay the window out at 1080x1920 with layoutEditor, so lists
 * have children to click. page then finds the tool's fragment among the editor's fragments. Tests
 * also rely on state outside the activity: the fonts and filter folders on the application
 * instance, saved preferences, the database reference and the subscription store.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.database.DatabaseReference;
import com.landeren.photo.editphoto.MainActivity;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.fragment.BackgroundListFragment;
import app.fragment.HelpHandFragment;
import app.fragment.OverlayFragment;
import app.fragment.StickerFragment;
import ui.filter.CategoryFilterFragment;

public class EditorToolsTest extends AppTest {
    /**
     * Searches only the editor's own fragment manager, not child managers, and returns the first
     * fragment of the type. If none is found it throws AssertionError, so a missing page fails the
     * test with the type's name.
     */
    static <T extends Fragment> T page(MainActivity editor, Class<T> type) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void layoutEditor(MainActivity editor) {
        View root = editor.getWindow().getDecorView();
        // EXACTLY specs fix the window at 1080x1920 whatever the test display is. The layout plus
        // run(500) lets RecyclerViews bind their rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        run(500);
    }

    @Test
    public void lightFxItemIsSetAsFirstOverlayAndNoneClearsIt() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        // Tool 7 opens a BackgroundListFragment page whose list is rvoverlayimage.
        editor.onToolSelected(7);
        layoutEditor(editor);
        RecyclerView items = laidOut(page(editor, BackgroundListFragment.class).getView(), R.id.rvoverlayimage);
        // Child 1 holds an image item; child 0, clicked below, is the entry that clears the first
        // overlay again.
        items.getChildAt(1).findViewById(R.id.ivImage).performClick();
        run(1500);
        assertNotNull(editor.stickerView.firstOverlayBitmap);
        items.getChildAt(0).findViewById(R.id.ivImage).performClick();
        assertNull(editor.stickerView.firstOverlayBitmap);
    }

    @Test
    public void aClosedLightFxPageTakesNoLaterChangeOfItsList() throws java.io.IOException {
        ownDatabase();
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(7);
        layoutEditor(editor);
        BackgroundListFragment lightFx = page(editor, BackgroundListFragment.class);
        // Keeps the adapter object the page showed when it was closed, to compare after the
        // database changes.
        Object shown = lightFx.mAdapter;
        editor.onBackPressed();
        run(200);
        DatabaseReference added = LandeRenApplication.database.child("LightFx/" + lightFx.categoryName + "/added");
        // A new item is written straight into the repo under LightFx/<category>/added after the
        // page is closed. The page must keep the same adapter object, so a closed page must not
        // rebuild its list.
        added.repo.write(added.path, com.google.gson.JsonParser.parseString("{id: 'added', url: 'x', turl: 'x', isads: 0}"));
        run(200);
        assertSame(shown, lightFx.mAdapter);
    }

    @Test
    public void failedReadsOfStickersAndFiltersOfferTheRetryLayout() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(4);
        layoutEditor(editor);
        StickerFragment stickers = page(editor, StickerFragment.class);
        // The database is made to refuse reads before the reload, so loadStickers fails.
        databaseRefuses();
        stickers.loadStickers(stickers.pageNumber);
        run(200);
        // A failed read must hide the spinner (GONE) and show the retry layout.
        assertEquals(View.GONE, stickers.progressBar.getVisibility());
        assertEquals(View.VISIBLE, stickers.noInternetLayout.getVisibility());
        editor.onToolSelected(2);
        layoutEditor(editor);
        CategoryFilterFragment filter = page(editor, CategoryFilterFragment.class);
        // The filter page hides its spinner as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, filter.progressBar.getVisibility());
        assertEquals(View.VISIBLE, filter.noInternetLayout.getVisibility());
    }

    @Test
    public void lockedOverlayOpensTheRewardSheetAndIsAppliedAfterTheVideo() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(8);
        layoutEditor(editor);
        RecyclerView items = laidOut(page(editor, OverlayFragment.class).getView(), R.id.rvoverlayimage);
        // The third item opens the reward sheet, so it is a locked item in the sample list.
        items.getChildAt(2).findViewById(R.id.ivImage).performClick();
        run(500);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, editor.rewardSheetBehavior.getState());
        editor.findViewById(R.id.txt_reward_watch).performClick();
        // The overlay must be applied once the rewarded video has played, checked after run(3000).
        run(3000);
        assertNotNull(editor.stickerView.secondOverlayBitmap);
    }

    @Test
    public void pickedStickerLandsOnTheCanvas() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(4);
        layoutEditor(editor);
        // The count is taken before the pick, so the check below counts exactly one new layer.
        int layers = editor.templateLayer.getChildCount();
        RecyclerView stickers = laidOut(page(editor, StickerFragment.class).getView(), R.id.rvSubCategory);
        stickers.getChildAt(0).performClick();
        run(1500);
        assertEquals(layers + 1, editor.templateLayer.getChildCount());
    }

    /** Enters text in the text panel's dialog; gives the image that it adds to the canvas. */
    static Bitmap addText(MainActivity editor, String text) {
        // The text panel must already be open (tool 3) for txt_add_text to be found in
        // panelContainer.
        editor.panelContainer.findViewById(R.id.txt_add_text).performClick();
        // This dialog is the platform AlertDialog, unlike the AppCompat one on the home screen;
        // the EditText is the first child of its custom frame.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText(text);
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        run(100);
        // The added text is the last child of templateLayer, and its drawable is a BitmapDrawable
        // of the rendered text.
        ImageView added = (ImageView) editor.templateLayer.getChildAt(editor.templateLayer.getChildCount() - 1);
        return ((BitmapDrawable) added.getDrawable()).getBitmap();
    }

    @Test
    public void textIsEnteredAndPlacedOnTheCanvas() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(3);
        int layers = editor.templateLayer.getChildCount();
        addText(editor, "Happy day");
        assertEquals(layers + 1, editor.templateLayer.getChildCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadedFontCanBeChosenForTheText() throws java.io.IOException {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        // Where the online font list saves a font.
        Files.copy(Paths.get("stubs/sample/fonts/DejaVuSans.ttf"), Paths.get(LandeRenApplication.instance.fontsDirPath, "dejavu.ttf"));
        editor.onToolSelected(3);
        Bitmap plain = addText(editor, "Ag");
        // Child 1 of the font list is the chosen font; the test copied one font into the fonts
        // folder before opening the panel.
        laidOut(editor.panelContainer, R.id.rv_fonts).getChildAt(1).performClick();
        // The same text "Ag" drawn after choosing the font must differ in pixels from the earlier
        // plain one.
        assertFalse(plain.sameAs(addText(editor, "Ag")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDraggedStickerIsSavedWhereItWasLeft() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        // A solid red sticker, so any pixel it covers in the saved image is exactly Color.RED.
        editor.addSticker(new ColorDrawable(Color.RED));
        layoutEditor(editor);
        View sticker = editor.templateLayer.getChildAt(editor.templateLayer.getChildCount() - 1);
        int left = sticker.getLeft();
        int top = sticker.getTop();
        long now = android.os.SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The drag goes from (5,5) to (45,25) in the sticker's own coordinates, a move of (40,20).
        // So the sticker's old point (1,1) should end up at (left+41, top+21).
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 45, 25, 0));
        // save is called directly and the result is read with no run, so it must store SavedFinal
        // at once.
        editor.save();
        Bitmap saved = LandeRenApplication.instance.getBitmap("SavedFinal");
        assertEquals(Color.RED, saved.getPixel(left + 41, top + 21));
        // The old top-left corner is no longer covered, because the sticker moved right and down.
        assertNotEquals(Color.RED, saved.getPixel(left + 1, top + 1));
    }

    @Test
    public void filterOpensItsPagesAndSaveReturnsThePreviewToTheEditor() {
        // HelpZoomEdit is set before the editor opens; the checks on the filter page should not
        // depend on the zoom help.
        app.util.PrefsUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "HelpZoomEdit", true);
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(2);
        layoutEditor(editor);
        CategoryFilterFragment filter = page(editor, CategoryFilterFragment.class);
        // The sample filter data has a single category.
        assertEquals(1, filter.categories.size());
        filter.getView().findViewById(R.id.imgSave).performClick();
        run(200);
        // After the filter's save, editState must be 1, the edited preview must be handed back,
        // and the filter page must be removed.
        assertEquals(1, editor.editState);
        assertNotNull(editor.editedBitmap);
        assertTrue(!filter.isAdded());
    }

    @Test
    public void aNewViewOfTheFilterGetsItsPagerAgain() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(2);
        layoutEditor(editor);
        CategoryFilterFragment filter = page(editor, CategoryFilterFragment.class);
        editor.getSupportFragmentManager().beginTransaction().detach(filter).commitNow();
        // Detach then attach destroys and recreates the fragment's view. The new view must get a
        // pager with an adapter again, not keep one tied to the old view.
        editor.getSupportFragmentManager().beginTransaction().attach(filter).commitNow();
        layoutEditor(editor);
        assertNotNull(filter.viewPager.getAdapter());
    }

    @Test
    public void zoomHelpShowsOncePerInstallAndBackClosesIt() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        // The help page is only expected after run(1000).
        run(1000);
        assertTrue(page(editor, HelpHandFragment.class).isAdded());
        editor.onBackPressed();
        run(200);
        // Back must pop the help's back-stack entry.
        assertEquals(0, editor.getSupportFragmentManager().getBackStackEntryCount());
        // A second editor in the same test shares the saved preferences, so the help must not show
        // again.
        MainActivity again = EditorTest.editor("bday1", 0L);
        run(1000);
        assertEquals(0, again.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void blurReplacesThePhotoAndWatermarkNeedsPremium() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        android.graphics.Bitmap photo = editor.userBitmap;
        editor.onToolSelected(9);
        // Tool 9 replaces userBitmap with a new bitmap and puts that same bitmap into the canvas
        // cache. It must differ in pixels from the photo before.
        assertEquals(editor.userBitmap, editor.stickerView.bitmapCache.get("photo"));
        assertTrue(!photo.sameAs(editor.userBitmap));
        editor.onToolSelected(11);
        run(500);
        // Tool 11 opens the premium sheet instead of removing the watermark, so showWatermark
        // stays true.
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, editor.premiumSheetBehavior.getState());
        assertTrue(editor.showWatermark);
    }

    @Test
    public void backClosesTheOpenToolFirstThenOffersToLeave() {
        app.util.PrefsUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "HelpZoomEdit", true);
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(2);
        run(200);
        // The first Back closes the open filter tool and leaves the back stack empty; the second
        // offers to leave.
        editor.onBackPressed();
        run(200);
        assertEquals(0, editor.getSupportFragmentManager().getBackStackEntryCount());
        editor.onBackPressed();
        run(300);
        com.google.android.material.bottomsheet.BottomSheetDialog sheet = (com.google.android.material.bottomsheet.BottomSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The exit sheet must have something in its native ad container before tvExit is clicked.
        assertTrue(((ViewGroup) sheet.findViewById(R.id.ll_adview_native)).getChildCount() > 0);
        sheet.findViewById(R.id.tvExit).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void premiumBoughtFromTheEditorUnlocksTheTemplate() {
        MainActivity editor = EditorTest.editor("trip2", 1L);
        editor.findViewById(R.id.txt_premium_buy).performClick();
        android.content.Intent paywall = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(com.landeren.photo.inapppurchase.AppPurchaseActivity.class.getName(), paywall.getComponent().getClassName());
        billing.SubscriptionRecord bought = new billing.SubscriptionRecord();
        bought.sku = "lifelong_ps";
        bought.purchaseState = 1;
        // A purchased record for lifelong_ps (purchaseState 1) is saved, and the subscription
        // state is refreshed before the paywall result comes back, so the result handler already
        // sees premium.
        billing.SubscriptionStore.save(editor, "lifelong_ps", bought);
        app.util.AppUtils.updateSubscriptionState(editor);
        org.robolectric.Shadows.shadowOf(editor).receiveResult(paywall, android.app.Activity.RESULT_OK, null);
        assertTrue(!editor.locked);
    }

    @Test
    public void onlineFontDownloadsToTheFontsFolder() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        editor.onToolSelected(3);
        editor.panelContainer.findViewById(R.id.txt_fonts).performClick();
        run(1500);
        RecyclerView fonts = laidOut(page(editor, app.fragment.FontListFragment.class).getView(), R.id.rlFontList);
        // The first online font's download button; the file is expected under the same name
        // dejavu.ttf that the font test copies by hand.
        fonts.getChildAt(0).findViewById(R.id.txtDownload).performClick();
        run(2000);
        assertTrue(new java.io.File(LandeRenApplication.instance.fontsDirPath, "dejavu.ttf").length() > 0);
        assertEquals(editor.getString(R.string.fontsave), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePhotoAndFlipHandleReplaceThePhotoAndTheNextToolKeepsThem() {
        MainActivity editor = EditorTest.editor("bday1", 0L);
        // Tool 12 starts a picker for a result. Answering with overlay_rays.png must replace the
        // photo, which then measures 180 wide.
        editor.onToolSelected(12);
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        android.net.Uri other = android.net.Uri.fromFile(new java.io.File("stubs/sample/images/overlay_rays.png").getAbsoluteFile());
        org.robolectric.Shadows.shadowOf(editor).receiveResult(pick, android.app.Activity.RESULT_OK, new android.content.Intent().setData(other));
        assertEquals(180, editor.userBitmap.getWidth());
        // One draw is made before flipRect is read, so the test relies on drawing to place the
        // flip handle.
        editor.stickerView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(180, 320, android.graphics.Bitmap.Config.ARGB_8888)));
        android.graphics.Rect flip = editor.stickerView.flipRect;
        Bitmap photo = editor.userBitmap;
        EditorTest.touch(editor, android.view.MotionEvent.ACTION_DOWN, flip.centerX(), flip.centerY());
        Bitmap flipped = (Bitmap) editor.stickerView.bitmapCache.get("photo");
        // On the 180-wide photo a horizontal flip sends column 179 to column 0.
        assertEquals(photo.getPixel(179, 10), flipped.getPixel(0, 10));
        // This row differs at its two ends, so the flip check above can't pass on a symmetric row.
        assertTrue(photo.getPixel(0, 10) != flipped.getPixel(0, 10));
        editor.onToolSelected(9);
        // Blur must start from the flipped photo, not the one the editor opened with.
        assertTrue(MainActivity.blur(flipped).sameAs((Bitmap) editor.stickerView.bitmapCache.get("photo")));
    }

    @Test
    public void filterItemDownloadsItsLookupForGPUImage() {
        app.util.PrefsUtils.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "HelpZoomEdit", true);
        MainActivity editor = EditorTest.editor("bday1", 0L);
        // The filter folder is set on the application by hand before the tool opens; the download
        // is checked there.
        LandeRenApplication.instance.filterDirPath = app.util.AppUtils.getCacheSubDir(editor, app.util.AppUtils.filterDir);
        editor.onToolSelected(2);
        layoutEditor(editor);
        RecyclerView items = laidOut(page(editor, ui.filter.OverlayListFragment.class).getView(), R.id.rvoverlayimage);
        // Child 1 of the filter list starts the download of its lookup, which must land as
        // Warm/warm1 in the filter folder within run(2000).
        items.getChildAt(1).findViewById(R.id.ivImage).performClick();
        run(2000);
        assertTrue(new java.io.File(LandeRenApplication.instance.filterDirPath, "Warm/warm1").length() > 0);
    }
}
