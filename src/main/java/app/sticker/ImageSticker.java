/*
 * Sticker backed by a Drawable; when that is a BitmapDrawable it also keeps a quarter-size copy
 * and setScaled swaps between full and reduced bitmaps. The constructor prepares bitmaps before
 * fixing bounds, so bounds come from the full bitmap's size. drawContent draws through the sticker
 * matrix with a color filter from colorAdjustment, and the GIF methods act only on a GifDrawable.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import pl.droidsonroids.gif.GifDrawable;

import maa.jaltefen.ui.views.sticker.Sticker;

public class ImageSticker extends Sticker {
    public Drawable drawable;
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private BitmapDrawable bitmapDrawable;
    private BitmapDrawable scaledBitmapDrawable;

    /**
     * Set once in the two-argument constructor from the full-size dimensions; the scaled drawable
     * is drawn into these same bounds, so it is stretched back to full size rather than shrinking
     * on screen.
     */
    private Rect bounds;

    public ImageSticker() {
    }

    public ImageSticker(Context context, Drawable drawable) {
        super();
        this.drawable = drawable;
        prepareBitmaps(context);
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void setScaled(boolean scaled) {
        switchDrawable(scaled);
    }

    @Override
    public int getWidth() {
        // Width follows the original bitmap when one exists, so switching to the scaled drawable
        // never changes the reported size; otherwise the drawable's intrinsic width is used.
        return bitmap != null ? bitmap.getWidth() : drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : drawable.getIntrinsicHeight();
    }

    @Override
    public void release() {
        if (drawable != null) {
            drawable = null;
        }
        if (this.scaledBitmap != null && !this.scaledBitmap.isRecycled()) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }
        this.bitmap = null;
        super.release();
    }

    public void prepareBitmaps(Context context) {
        if (drawable instanceof BitmapDrawable) {
            this.bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (this.bitmap != null) {
                int w = this.bitmap.getWidth();
                int h = this.bitmap.getHeight();

                if (w > 0 && h > 0) {
                    // Quarter-size copy with a 1-pixel floor: a 10×3 bitmap gives 2×1; an existing
                    // scaled copy of that exact size is reused.
                    int sw = Math.max(1, w / 4);
                    int sh = Math.max(1, h / 4);

                    if (this.scaledBitmap == null ||
                            this.scaledBitmap.getWidth() != sw ||
                            this.scaledBitmap.getHeight() != sh) {
                        this.scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, sw, sh, true);
                    }

                    this.bitmapDrawable = new BitmapDrawable(context.getResources(), this.bitmap);
                    this.scaledBitmapDrawable = new BitmapDrawable(context.getResources(), this.scaledBitmap);
                }
            }
        }
    }

    public void switchDrawable(boolean scaled) {
        // Until prepareBitmaps has set both drawables, as with a non-bitmap drawable, the current
        // drawable is kept.
        if (this.bitmapDrawable != null && this.scaledBitmapDrawable != null) {
            this.drawable = scaled ? this.scaledBitmapDrawable : this.bitmapDrawable;
        }
    }

    @Override
    public void pauseGif() {
        if (drawable != null && drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            if (gifDrawable.isRunning() && gifDrawable.canPause()) {
                gifDrawable.pause();
            }
        }
    }

    @Override
    public void resumeGif() {
        if (drawable != null && drawable instanceof GifDrawable) {
            GifDrawable gif = (GifDrawable) drawable;
            if (!gif.isRunning()) {
                gif.start();
            }
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.save();

        canvas.concat(getMatrix());
        drawable.setBounds(this.bounds);
        drawable.setColorFilter(new ColorMatrixColorFilter(ColorMatrices.createAdjustmentMatrix(
                colorAdjustment.getContrast(), colorAdjustment.getSaturation(), colorAdjustment.getBrightness())
        ));
        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return drawable.getAlpha();
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
