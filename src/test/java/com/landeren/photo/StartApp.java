package com.landeren.photo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start: launches the app under Robolectric as Android does (LandeRenApplication, then the
 * launcher SplashScreen) on the samples in stubs/sample, runs the looper until the home screen
 * shows, and writes a PNG of each screen it reaches to target/screens/.
 * Run with: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private final File screens = new File("target/screens");

    @Test
    public void start() throws IOException {
        screens.mkdirs();

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        run(300);
        shoot(splash, "splash");
        run(3500);
        Intent home = shadowOf(splash).getNextStartedActivity();
        Activity homeScreen = Robolectric.buildActivity(LandeRenFirstActivity.class, home).setup().get();
        run(2000);
        shoot(homeScreen, "home");
    }

    void shoot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getPath());
    }
}
