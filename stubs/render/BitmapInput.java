// Stands in for EZFilter's image.BitmapInput (cn.ezandroid.ezfilter): the start point that feeds a bitmap
// into a pipeline. Without GL it keeps the bitmap, which is what comes out of the pipeline.
package render;

import android.graphics.Bitmap;

public class BitmapInput extends BaseFilter {
    private final Bitmap bitmap;

    public BitmapInput(Bitmap bitmap) {
        this.bitmap = bitmap;
        setRenderSize(bitmap.getWidth(), bitmap.getHeight());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
