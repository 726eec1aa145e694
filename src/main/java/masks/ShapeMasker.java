/*
 * Masks a bitmap to its inscribed oval. An anti-aliased opaque oval is drawn into a new ARGB_8888
 * bitmap of the same size. The source is then drawn over it with SRC_IN, which keeps source pixels
 * only where the oval left alpha.
 */
package masks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/** Cuts a picture to the oval inscribed in it; outside the oval the result is transparent. */
public final class ShapeMasker {

    /**
     * The only instance, since the constructor is private.
     */
    public static final ShapeMasker DEFAULT = new ShapeMasker();

    private ShapeMasker() {
    }

    public Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(new RectF(0, 0, source.getWidth(), source.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return result;
    }
}
