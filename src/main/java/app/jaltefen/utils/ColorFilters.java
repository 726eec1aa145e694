/*
 * Turns an image into a two-tone tint: pixels go to gray, get a contrast stretch, then dark grays
 * map to fgColor and light grays to bgColor, with alpha kept. The three steps are multiplied into
 * one matrix, so the filter applies them in one pass.
 */
package app.jaltefen.utils;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public abstract class ColorFilters {

    public static ColorFilter createTintFilter(int fgColor, int bgColor, float contrast) {
        ColorMatrix colorMatrix = new ColorMatrix();

        // 1. Grayscale
        ColorMatrix grayscale = new ColorMatrix();
        grayscale.set(new float[]{
                0.2125f, 0.7154f, 0.0721f, 0, 0,
                0.2125f, 0.7154f, 0.0721f, 0, 0,
                0.2125f, 0.7154f, 0.0721f, 0, 0,
                0,       0,       0,       1, 0
        });

        // 2. Contrast
        ColorMatrix contrastMatrix = new ColorMatrix();
        // Contrast 0 gives scale 1 and translate 0, the identity; contrast 1 gives scale 2 and
        // translate -127.5, which keeps gray 127.5 fixed and pushes 0 and 255 outward.
        float scale = contrast + 1.f;
        float translate = (-.5f * scale + .5f) * 255.f;
        contrastMatrix.set(new float[]{
                scale, 0, 0, 0, translate,
                0, scale, 0, 0, translate,
                0, 0, scale, 0, translate,
                0, 0, 0, 1, 0
        });

        // 3. Map gray levels onto the gradient from fgColor to bgColor
        ColorMatrix gradientMatrix = new ColorMatrix();
        // Gray 0 yields the fgColor channel, and gray 255 yields fg plus the difference, which is
        // the bgColor channel.
        float rDiff = Color.red(bgColor) - Color.red(fgColor);
        float gDiff = Color.green(bgColor) - Color.green(fgColor);
        float bDiff = Color.blue(bgColor) - Color.blue(fgColor);

        gradientMatrix.set(new float[]{
                rDiff / 255, 0, 0, 0, Color.red(fgColor),
                0, gDiff / 255, 0, 0, Color.green(fgColor),
                0, 0, bDiff / 255, 0, Color.blue(fgColor),
                0, 0, 0, 1, 0
        });

        // Each postConcat places the new matrix after the earlier ones, so the steps run
        // grayscale, contrast, gradient.
        colorMatrix.postConcat(grayscale);
        colorMatrix.postConcat(contrastMatrix);
        colorMatrix.postConcat(gradientMatrix);

        return new ColorMatrixColorFilter(colorMatrix);
    }


}
