/*
 * Tests the template pager without going through the feed. templates() sets the selected category
 * and id on a home screen started directly, calls initBackgroundPaths and then
 * openTemplateSelection, and follows the pager that this starts. The tests cover the starting
 * page, an empty category, the download, extract and pick path into the editor, back navigation,
 * and an archive that fails to extract.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.instatemplate.TemplateSelectionActivity;
import com.landeren.photo.model.CategoryBackground;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class TemplateSelectionTest extends AppTest {
    TemplateSelectionActivity templates(String category, String id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        LandeRenFirstActivity home = start(LandeRenFirstActivity.class, null);
        CategoryBackground background = new CategoryBackground();
        background.cat_name = category;
        // Sets what a thumbnail tap would set, and initBackgroundPaths runs before
        // openTemplateSelection so the paths exist when the pager starts.
        home.selectedCategory = background;
        home.selectedId = id;
        home.initBackgroundPaths();
        home.openTemplateSelection();
        return follow(home, TemplateSelectionActivity.class);
    }

    @Test
    public void pagerOpensAtTheTappedTemplate() {
        TemplateSelectionActivity templates = templates("Travel", "trip2");
        // Travel has two templates in the sample data, so trip2 opens at index 1.
        assertEquals(1, templates.viewPager.getCurrentItem());
        assertEquals(2, templates.viewPager.getAdapter().getCount());
        assertEquals(0L, templates.isCut);
        // The download label ends with the size, which is 2 KB here.
        assertTrue(((TextView) templates.findViewById(R.id.txtdownload)).getText().toString().endsWith("2 KB"));
    }

    @Test
    public void aCategoryWithNoTemplatesShowsAnEmptyPager() {
        assertEquals(0, templates("Nowhere", "x").viewPager.getAdapter().getCount());
    }

    @Test
    public void useTemplateDownloadsExtractsPicksAndOpensTheEditor() {
        TemplateSelectionActivity templates = templates("Birthday", "bday1");
        templates.findViewById(R.id.llreplace_btn).performClick();
        // The 3000 ms cover the download and the extraction before the picker is started.
        run(3000);
        // The archive extracts under <templateDirPath>/<category>/<id>/ and holds its own folder
        // named by the id, which is why bday1 appears twice.
        File extracted = new File(LandeRenApplication.instance.templateDirPath + "/Birthday/bday1/bday1/template.json");
        assertTrue(extracted.exists());
        ShadowActivity shadow = shadowOf(templates);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.fromFile(new File("stubs/sample/images/photo.png").getAbsoluteFile());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        run(200);
        // Once the picked photo returns, the editor gets its URI as a string and the folder
        // holding template.json as filePath.
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.toString(), editor.getStringExtra("uri"));
        assertEquals(extracted.getParent(), editor.getStringExtra("filePath"));
    }

    @Test
    public void backLeavesTheTemplateScreenAndTheHelpList() {
        TemplateSelectionActivity templates = templates("Travel", "trip1");
        templates.findViewById(R.id.ivback).performClick();
        assertTrue(templates.isFinishing());
        // Reuses HelpTest's helper to check the help list's back icon the same way.
        com.landeren.photo.tutorial.HelpListActivity help = HelpTest.helpList();
        help.findViewById(R.id.ivback).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void anArchiveThatDoesNotExtractEndsTheProgressAndSaysSo() throws Exception {
        TemplateSelectionActivity templates = templates("Birthday", "bday1");
        // Points the first template's url at photo.png served by cdn.FileServer, which is not an
        // archive, so extraction fails.
        templates.backgrounds.get(0).url = cdn.FileServer.url(new File("stubs/sample"), "images/photo.png");
        templates.findViewById(R.id.llreplace_btn).performClick();
        run(3000);
        assertEquals(templates.getString(R.string.please_try_again), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // On failure the shared progress dialog is cleared and the toast is shown.
        assertEquals(null, app.util.AppUtils.progressDialog);
    }
}
