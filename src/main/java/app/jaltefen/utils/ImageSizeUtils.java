/*
 * Computes an even-sized downscale in which the shorter side equals maxSide. Images already within
 * the limit keep their size, and rotation is always 0.
 */
package app.jaltefen.utils;

import model.MediaSize;

public abstract class ImageSizeUtils {

    public static MediaSize calculateScaledSize(int originalW, int originalH,
                                          float maxSide) {

        int shortSide = Math.min(originalW, originalH);
        if (shortSide <= maxSide) return new MediaSize(originalW, originalH, 0);

        // For example, 4000x3000 with a maxSide of 2000 gives 2667x2000, which becomes 2668x2000.
        float scale = maxSide / shortSide;

        int scaledW = Math.round(originalW * scale);
        int scaledH = Math.round(originalH * scale);

        if (scaledW % 2 != 0) scaledW += 1;
        if (scaledH % 2 != 0) scaledH += 1;

        return new MediaSize(scaledW, scaledH, 0);
    }
}
