// Stand-in for a background-removal model (a segmentation model can't be had here): the colour of
// the photo's corners is taken as the background, and every pixel close to it becomes transparent.
package segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BackgroundRemover {
    private static final int TOLERANCE = 48;

    public static Bitmap removeBackground(Bitmap photo) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] corners = {pixels[0], pixels[width - 1], pixels[(height - 1) * width], pixels[height * width - 1]};
        int red = 0, green = 0, blue = 0;
        for (int corner : corners) {
            red += Color.red(corner);
            green += Color.green(corner);
            blue += Color.blue(corner);
        }
        red /= 4;
        green /= 4;
        blue /= 4;
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int distance = Math.abs(Color.red(pixel) - red) + Math.abs(Color.green(pixel) - green) + Math.abs(Color.blue(pixel) - blue);
            if (distance <= TOLERANCE) pixels[i] = Color.TRANSPARENT;
        }
        Bitmap cutOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cutOut.setPixels(pixels, 0, width, 0, 0, width, height);
        return cutOut;
    }
}
