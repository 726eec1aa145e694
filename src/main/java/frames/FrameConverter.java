package frames;

import android.graphics.Bitmap;

/**
 * Turns a frame's pixels back into a bitmap.
 */
public final class FrameConverter {
    public static final FrameConverter INSTANCE = new FrameConverter();

    private FrameConverter() {
    }

    public Bitmap toBitmap(int[] data, int width, int height) {
        return Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
    }
}
