/*
 * Builds one ColorMatrix that applies saturation, then a brightness offset, then contrast around
 * mid-gray, suitable as a drawable's color filter.
 */
package app.sticker;

import android.graphics.ColorMatrix;

public abstract class ColorMatrices {

    public static ColorMatrix createAdjustmentMatrix(float contrast, float saturation, float brightness) {
        ColorMatrix cm = new ColorMatrix();

        ColorMatrix saturationMatrix = new ColorMatrix();
        saturationMatrix.setSaturation(saturation);

        ColorMatrix brightnessMatrix = new ColorMatrix();
        // Brightness is added to R, G and B on the 0–255 scale; alpha is left as is.
        float[] mat = new float[]{
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0,
        };
        brightnessMatrix.set(mat);

        ColorMatrix contrastMatrix = new ColorMatrix();
        // Contrast scales each channel around 128: with contrast 2, a value of 200 becomes 2·200 −
        // 128 = 272 before clamping, while 128 stays 128.
        float[] contrastArray = new float[]{
                contrast, 0, 0, 0, (1.0f - contrast) * 128,
                0, contrast, 0, 0, (1.0f - contrast) * 128,
                0, 0, contrast, 0, (1.0f - contrast) * 128,
                0, 0, 0, 1, 0,
        };
        contrastMatrix.reset();
        contrastMatrix.set(contrastArray);

        // postConcat applies each added matrix after the earlier ones, fixing the order as
        // saturation, brightness, contrast.
        cm.postConcat(saturationMatrix);
        cm.postConcat(brightnessMatrix);
        cm.postConcat(contrastMatrix);

        return cm;
    }

}
