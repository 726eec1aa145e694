/*
 * Computes the axis-aligned bounding box of a flat x,y array into rectF, rounding each coordinate
 * to one decimal first.
 */
package app.sticker;

import android.graphics.RectF;

public abstract class RectFUtils {

    public static void mapPointsBounds(RectF rectF, float[] points) {
        // Infinite start values let the first point set every edge; with no points, sort leaves a
        // rect spanning −∞ to +∞.
        rectF.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < points.length; i += 2) {
            // One-decimal rounding: 12.34 → 123 → 12.3.
            float orgX = (float) Math.round(points[i - 1] * 10) / 10;
            float orgY = (float) Math.round(points[i] * 10) / 10;

            rectF.left = Math.min(orgX, rectF.left);
            rectF.top = Math.min(orgY, rectF.top);
            rectF.right = Math.max(orgX, rectF.right);
            rectF.bottom = Math.max(orgY, rectF.bottom);
        }

        //确保left< right 和 top< bottom
        rectF.sort();
    }
}
