package model;

import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * A styled text preview: its bitmap, the paint of its last pass and the style it was drawn with.
 */
public class ThumbnailItem {
    private final Bitmap bitmap;
    private final Paint paint;
    private final StyleSpec style;

    public ThumbnailItem(Bitmap bitmap, Paint paint, StyleSpec style) {
        this.bitmap = bitmap;
        this.paint = paint;
        this.style = style;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
