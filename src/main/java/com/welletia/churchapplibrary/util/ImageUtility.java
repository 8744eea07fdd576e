/*
 * Blurs a bitmap in two box passes over its ARGB pixel array, first along rows and then down
 * columns. Each pass averages up to 17 pixels along one axis, so together they average a square of
 * up to 17 by 17 pixels.
 */
package com.welletia.churchapplibrary.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageUtility {

    private static final int BLUR_RADIUS = 8;

    /**
     * Returns a blurred copy of the image (a box blur, run across then down)
     */
    public static Bitmap blur(Context context, Bitmap image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        // Holds every pixel as one int; each pass allocates another array of the same size.
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);

        pixels = blurLine(pixels, width, height, 1, 0);
        // The vertical pass reads the horizontal pass's output, which makes the pair a square
        // average instead of a cross.
        pixels = blurLine(pixels, width, height, 0, 1);

        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * stepX and stepY pick the axis: (1,0) samples along the row and (0,1) down the column.
     * Samples past an edge are skipped and count shrinks, so a pixel at x=0 averages 9 samples
     * instead of 17.
     */
    private static int[] blurLine(int[] pixels, int width, int height, int stepX, int stepY) {
        int[] blurred = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int alpha = 0, red = 0, green = 0, blue = 0, count = 0;
                for (int d = -BLUR_RADIUS; d <= BLUR_RADIUS; d++) {
                    int sampleX = x + d * stepX;
                    int sampleY = y + d * stepY;
                    if (sampleX < 0 || sampleY < 0 || sampleX >= width || sampleY >= height) {
                        continue;
                    }
                    int color = pixels[sampleY * width + sampleX];
                    // The unsigned shift keeps alpha positive; with >> an alpha of 128 or more
                    // would sign-extend to a negative value.
                    alpha += color >>> 24;
                    red += (color >> 16) & 0xff;
                    green += (color >> 8) & 0xff;
                    blue += color & 0xff;
                    count++;
                }
                // count is at least 1, because d=0 always samples the pixel itself. Integer
                // division truncates; for example, reds summing 2550 over 17 samples give 150.
                blurred[y * width + x] = (alpha / count) << 24 | (red / count) << 16 | (green / count) << 8 | blue / count;
            }
        }
        return blurred;
    }
}
