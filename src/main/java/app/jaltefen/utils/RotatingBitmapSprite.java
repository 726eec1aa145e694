/*
 * Draws one of two bitmaps inside a rectangle, shrunk to 78% of it, centered and rotated about the
 * rectangle's center. Only setBitmaps and setBounds compute the drawing rectangle, so draw does
 * nothing until one of them has run after construction.
 */
package app.jaltefen.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class RotatingBitmapSprite {
    private Bitmap bitmap;
    private Bitmap alternateBitmap;
    private int rotation = 0;
    private boolean showAlternate; // initially false
    private float scale = 0.78f; // 78% of the bounds

    private int width, height, left, top;
    private Rect destRect; // final destination to draw the bitmap

    public RotatingBitmapSprite(int left, int top, int width, int height, Bitmap b1, Bitmap b2) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.bitmap = b1;
        this.alternateBitmap = b2;
    }

    /**
     * With bounds of 100 by 200 at scale 0.78, w is 78 and h is 156, and the box starts 11 px
     * right of and 22 px below the bounds' corner. Bounds so small that they round to 0 are raised
     * to 1.
     */
    private void updateDestRect() {
        int w = (int)(width * scale);
        int h = (int)(height * scale);

        if (w == 0) w = 1;
        if (h == 0) h = 1;

        int newLeft = left + (width - w) / 2;
        int newTop = top + (height - h) / 2;

        destRect = BitmapUtils.getCenteredRect(bitmap, newLeft, newTop, w, h);
    }

    public void draw(Canvas canvas) {
        if (width == 0 || height == 0 || destRect == null) return;

        canvas.save();
        canvas.rotate(rotation, left + width / 2, top + height / 2);
        if (showAlternate) {
            canvas.drawBitmap(alternateBitmap, null, destRect, null);
        } else {
            canvas.drawBitmap(bitmap, null, destRect, null);
        }
        canvas.restore();
    }

    public void setRotation(int rotationAngle) {
        // The remainder keeps the sign of the input, so 450 becomes 90 and -30 stays -30.
        this.rotation = rotationAngle % 360;
    }

    public void setBitmaps(Bitmap bitmap, Bitmap alternateBitmap) {
        this.bitmap = bitmap;
        this.alternateBitmap = alternateBitmap;
        updateDestRect();
    }

    public void setBounds(int left, int top, int width, int height) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        updateDestRect();
    }
}
