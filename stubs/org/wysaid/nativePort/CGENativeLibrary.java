// Stand-in for CGE, android-gpuimage-plus (not served here; the host has no GL): applies each step
// of an effect script to a copy of the bitmap on the CPU, in order: "@adjust brightness b" (-1..1),
// "@adjust contrast c" (1 unchanged), "@adjust saturation s" (0 grey, 1 unchanged, 2 double),
// "@vignette v start" (0.6 unchanged; below it, darkens by up to 0.6 - v from the start radius,
// a fraction of the centre-to-corner distance, to the corners), "@adjust sharpen amount radius"
// (0 unchanged) and "@adjust whitebalance temperature tint" (0 and 1 unchanged, warmer above 0,
// cooler below).
// Other steps are left out. The intensity mixes the result with the original (1 is the result).
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CGENativeLibrary {

    public static Bitmap filterImage_MultipleEffects(Bitmap bitmap, String config, float intensity) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // One plane a channel: red, green and blue, 0..255.
        float[][] rgb = new float[3][pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            rgb[0][i] = Color.red(pixels[i]);
            rgb[1][i] = Color.green(pixels[i]);
            rgb[2][i] = Color.blue(pixels[i]);
        }
        for (String step : config.split("@")) {
            String[] words = step.trim().split("\\s+");
            if (words.length < 2) continue;
            boolean adjust = words[0].equals("adjust");
            String name = adjust ? words[1] : words[0];
            float[] args = new float[words.length - (adjust ? 2 : 1)];
            for (int i = 0; i < args.length; i++) args[i] = Float.parseFloat(words[words.length - args.length + i]);
            apply(name, args, rgb, width, height);
            for (float[] plane : rgb) {
                for (int i = 0; i < plane.length; i++) plane[i] = Math.max(0f, Math.min(255f, plane[i]));
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            int r = Math.round(Color.red(pixels[i]) + (rgb[0][i] - Color.red(pixels[i])) * intensity);
            int g = Math.round(Color.green(pixels[i]) + (rgb[1][i] - Color.green(pixels[i])) * intensity);
            int b = Math.round(Color.blue(pixels[i]) + (rgb[2][i] - Color.blue(pixels[i])) * intensity);
            pixels[i] = Color.argb(Color.alpha(pixels[i]), r, g, b);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    static void apply(String name, float[] args, float[][] rgb, int width, int height) {
        float value = args[0];
        int count = rgb[0].length;
        switch (name) {
            case "brightness":
                for (float[] plane : rgb) {
                    for (int i = 0; i < count; i++) plane[i] += value * 255f;
                }
                break;
            case "contrast":
                for (float[] plane : rgb) {
                    for (int i = 0; i < count; i++) plane[i] = (plane[i] - 128f) * value + 128f;
                }
                break;
            case "saturation":
                for (int i = 0; i < count; i++) {
                    float grey = 0.299f * rgb[0][i] + 0.587f * rgb[1][i] + 0.114f * rgb[2][i];
                    for (float[] plane : rgb) plane[i] = grey + (plane[i] - grey) * value;
                }
                break;
            case "vignette":
                float start = args.length > 1 ? args[1] : 0f;
                float halfDiagonal = (float) Math.hypot(width / 2f, height / 2f);
                for (int i = 0; i < count; i++) {
                    float distance = (float) Math.hypot(i % width + 0.5f - width / 2f, i / width + 0.5f - height / 2f) / halfDiagonal;
                    float factor = 1f - (0.6f - value) * Math.max(0f, (distance - start) / (1f - start));
                    for (float[] plane : rgb) plane[i] *= factor;
                }
                break;
            case "sharpen":
                // Unsharp mask: each pixel moves away from the mean of the box around it.
                int radius = args.length > 1 ? Math.max(1, Math.round(args[1])) : 1;
                for (int c = 0; c < 3; c++) {
                    float[] plane = rgb[c];
                    float[] sharp = new float[count];
                    for (int y = 0; y < height; y++) {
                        for (int x = 0; x < width; x++) {
                            float sum = 0f;
                            int n = 0;
                            for (int dy = Math.max(0, y - radius); dy <= Math.min(height - 1, y + radius); dy++) {
                                for (int dx = Math.max(0, x - radius); dx <= Math.min(width - 1, x + radius); dx++) {
                                    sum += plane[dy * width + dx];
                                    n++;
                                }
                            }
                            float own = plane[y * width + x];
                            sharp[y * width + x] = own + value * (own - sum / n);
                        }
                    }
                    rgb[c] = sharp;
                }
                break;
            case "whitebalance":
                float tint = args.length > 1 ? args[1] : 1f;
                for (int i = 0; i < count; i++) {
                    rgb[0][i] += value * 40f;
                    rgb[1][i] *= tint;
                    rgb[2][i] -= value * 40f;
                }
                break;
        }
    }
}
