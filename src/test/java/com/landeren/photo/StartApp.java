/*
 * Runs as one long test in which each step uses the activity the previous step reached, so the
 * steps must stay in this order: a later screen exists only because an earlier one started it. The
 * fixed run waits give the looper time for delays, downloads and layout before each screen is
 * drawn. Native graphics mode and the 360 by 720 dp qualifier make the PNGs real renderings at a
 * fixed size.
 */
package com.landeren.photo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.landeren.photo.editphoto.MainActivity;
import com.landeren.photo.instatemplate.TemplateSelectionActivity;
import com.story.storymaker.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start: launches the app under Robolectric as Android does (LandeRenApplication, then the
 * launcher SplashScreen) on the samples in stubs/sample, runs the looper until the home screen
 * shows, then walks on to the template pager, the editor with the sample photo, the save screen
 * the settings and the paywall, writing a PNG of each screen it reaches to target/screens/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp extends AppTest {
    /**
     * This path is relative to the working directory, and start creates it before the first shot.
     */
    private final File screens = new File("target/screens");

    @Test
    public void start() throws IOException {
        screens.mkdirs();
        // Granting storage and camera up front keeps a permission request from interrupting the
        // walk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        run(300);
        // The splash is drawn 300 ms in, before it hands over.
        shoot(splash, "splash");
        // The further 3500 ms let the splash start the home screen, which follow then picks up.
        run(3500);
        LandeRenFirstActivity home = follow(splash, LandeRenFirstActivity.class);
        run(3000);
        shoot(home, "home");

        RecyclerView feed = home.findViewById(R.id.rv_home_feed);
        RecyclerView row = feed.getChildAt(0).findViewById(R.id.rv_childview);
        row.getChildAt(0).findViewById(R.id.ivImage).performClick();
        TemplateSelectionActivity templates = follow(home, TemplateSelectionActivity.class);
        run(3000);
        shoot(templates, "templates");

        templates.findViewById(R.id.llreplace_btn).performClick();
        run(3000);
        // The replace button starts a picker for a result, and the test answers it with the sample
        // photo's file URI.
        Intent pick = shadowOf(templates).getNextStartedActivityForResult().intent;
        Uri photo = Uri.fromFile(new File("stubs/sample/images/photo.png").getAbsoluteFile());
        shadowOf(templates).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        run(300);
        MainActivity editor = follow(templates, MainActivity.class);
        run(2000);
        shoot(editor, "editor");

        editor.findViewById(R.id.txt_save).performClick();
        run(300);
        SaveActivity save = follow(editor, SaveActivity.class);
        run(2000);
        shoot(save, "save");

        // Settings is started from the home activity's context because this walk presses no
        // settings button.
        SettingActivity settings = start(SettingActivity.class, new Intent(home, SettingActivity.class));
        run(500);
        shoot(settings, "settings");

        // Registers the billing service the same way PurchaseTest does before each of its tests,
        // so the paywall's client has a service to bind.
        new PurchaseTest().playStore();
        home.findViewById(R.id.ivbuyitem).performClick();
        Activity paywall = follow(home, com.landeren.photo.inapppurchase.AppPurchaseActivity.class);
        run(1000);
        shoot(paywall, "paywall");
    }

    void shoot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality argument, so 100 only has to be in range.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
