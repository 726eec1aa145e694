package app.jaltefen.utils;

import android.graphics.Bitmap;

// Callback interface for bitmap loading
public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);

    /**
     * There are no default methods, so implementers must provide all three.
     */
    void onBitmapLoadStarted();
    /** Called instead of {@link #onBitmapLoaded} when loading fails. */
    void onError(Exception e);
}
