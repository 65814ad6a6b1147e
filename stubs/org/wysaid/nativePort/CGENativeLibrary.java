// Stand-in for CGE, android-gpuimage-plus (not served here; the host has no GL): applies an effect
// script's "@adjust brightness" and "@adjust contrast" steps to a copy of the bitmap on the CPU and
// leaves the other steps out.
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CGENativeLibrary {
    private static final Pattern STEP = Pattern.compile("@adjust\\s+(\\w+)\\s+(-?[0-9.]+)");

    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        ColorMatrix matrix = new ColorMatrix();
        Matcher step = STEP.matcher(config);
        while (step.find()) {
            float value = Float.parseFloat(step.group(2)) * intensity;
            if (step.group(1).equals("brightness")) {
                float shift = value * 255f;
                matrix.postConcat(new ColorMatrix(new float[]{1, 0, 0, 0, shift, 0, 1, 0, 0, shift, 0, 0, 1, 0, shift, 0, 0, 0, 1, 0}));
            } else if (step.group(1).equals("contrast")) {
                float shift = 128f * (1f - value);
                matrix.postConcat(new ColorMatrix(new float[]{value, 0, 0, 0, shift, 0, value, 0, 0, shift, 0, 0, value, 0, shift, 0, 0, 0, 1, 0}));
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
