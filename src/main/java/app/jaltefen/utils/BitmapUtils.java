/*
 * Small bitmap helpers: mirroring about the origin, loading an asset image that is null on
 * failure, and computing the rectangle that fits a bitmap centred inside an area with its ratio
 * kept.
 */
package app.jaltefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapUtils {


    public static Bitmap flip(Bitmap d, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // preScale flips about the origin, and createBitmap shifts the transformed bounds back to
        // (0, 0), so the result keeps the source's size.
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), matrix, true);
    }

    public static Bitmap loadAssetBitmap(Context context, String filename) {
        InputStream fd = null;
        Bitmap bitmap = null;
        try {
            fd = context.getAssets().open(filename);
            bitmap = BitmapFactory.decodeStream(fd);
        } catch (IOException ignored) {

        } finally {
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Null when the asset cannot be opened, or when decodeStream cannot decode its data.
        return bitmap;
    }

    public static Rect getCenteredRect(Bitmap bitmap, int x, int y, int w, int h) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        float imageAspectRatio = (float) imageWidth / imageHeight;
        float areaAspectRatio = (float) w / h;

        int scaledWidth, scaledHeight;
        // Example: a 400×200 image in area (0, 0, 300, 300) has ratio 2, above the area's 1, so
        // width 300, height 200 × 300 / 400 = 150, and top (300 − 150) / 2 = 75, giving Rect(0,
        // 75, 300, 225).
        if (areaAspectRatio >= imageAspectRatio) {
            // Area is wider than image (relative to its height)
            scaledHeight = h;
            scaledWidth = imageWidth * h / imageHeight;
        } else {
            // Area is taller than image (relative to its width)
            scaledWidth = w;
            scaledHeight = imageHeight * w / imageWidth;
        }

// Compute the top-left coordinates to center the image
        int left = x + (w - scaledWidth) / 2;
        int top = y + (h - scaledHeight) / 2;

// Create the final centered Rect
        return new Rect(left, top, left + scaledWidth, top + scaledHeight);
    }
}
