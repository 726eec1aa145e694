/*
 * Mutable pair of a Bitmap and an int delay. It can be built empty and filled through setters, or
 * filled at once by the two-argument constructor.
 */
package maa.jaltefen.utils.models;

import android.graphics.Bitmap;

public class BitmapGIFUtil {

    /**
     * Holds the reference passed in, so later changes to that Bitmap object show here as well.
     */
    private Bitmap bitmap;
    private int delay;

    public BitmapGIFUtil() {
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getDelay() {
        return delay;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public BitmapGIFUtil(Bitmap bitmap, int delay){
        this.bitmap = bitmap;
        this.delay = delay;
    }
}
