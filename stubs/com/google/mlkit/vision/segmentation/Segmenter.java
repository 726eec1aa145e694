// Stand-in for ML Kit's selfie Segmenter (com.google.mlkit:segmentation-selfie is not served). It
// has no model: a pixel counts as subject (1) when its colour is far from the background colour,
// taken as the average of the four corner pixels, and as background (0) otherwise.
package com.google.mlkit.vision.segmentation;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Segmenter {
    private static final int THRESHOLD = 60;

    public Task<SegmentationMask> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] corners = {pixels[0], pixels[w - 1], pixels[(h - 1) * w], pixels[h * w - 1]};
        int r = 0, g = 0, b = 0;
        for (int c : corners) {
            r += Color.red(c);
            g += Color.green(c);
            b += Color.blue(c);
        }
        r /= 4;
        g /= 4;
        b /= 4;
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        for (int p : pixels) {
            int distance = Math.abs(Color.red(p) - r) + Math.abs(Color.green(p) - g) + Math.abs(Color.blue(p) - b);
            buffer.putFloat(distance > THRESHOLD ? 1f : 0f);
        }
        buffer.rewind();
        return Tasks.forResult(new SegmentationMask(buffer, w, h));
    }

    public void close() {
    }
}
