/*
 * Receives the bitmap Glide resized for showBitmap and hands it to
 * BackgroundRemoverActivity.displayBitmap with the stored flag and view size. The isTransparent
 * field is passed as displayBitmap's forceManual argument.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

class ResizedBitmapTarget extends CustomTarget {
    final BackgroundRemoverActivity activity;
    final boolean isTransparent;
    final int displayWidth;
    final int displayHeight;
    final Bitmap bitmap;

    ResizedBitmapTarget(BackgroundRemoverActivity activity, int targetW, int targetH, boolean isTransparent,
                        int displayWidth, int displayHeight, Bitmap bitmap) {
        // Glide is asked for a bitmap of targetW x targetH; showBitmap passes the same fitted size
        // for display.
        super(targetW, targetH);
        this.activity = activity;
        this.isTransparent = isTransparent;
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.bitmap = bitmap;
    }

    public void onBitmapReady(Bitmap bitmap, Transition transition) {
        activity.displayBitmap(bitmap, isTransparent, displayWidth, displayHeight);
    }

    /**
     * When the load is cleared, the bitmap given to the constructor is shown instead, at the same
     * size.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
        activity.displayBitmap(bitmap, isTransparent, displayWidth, displayHeight);
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        onBitmapReady((Bitmap) resource, transition);
    }
}
