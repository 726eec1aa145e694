// Stands in for androidndkgif's GifEncoder (com.waynejo.androidndkgif, a native encoder that is not served; the
// app's copy names it utils.gifdecoderencoder). Written on com.squareup:gifencoder: init opens the file, each
// encodeFrame adds the bitmap as one frame shown for the given delay, close finishes the file.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.gifdecoderencoder;

import android.graphics.Bitmap;

import com.squareup.gifencoder.ImageOptions;
import com.squareup.gifencoder.MedianCutQuantizer;
import com.squareup.gifencoder.NearestColorDitherer;
import com.squareup.gifencoder.UniformQuantizer;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

public class GifEncoder {
    public enum EncodingType {
        ENCODING_TYPE_SIMPLE_FAST, ENCODING_TYPE_NORMAL_LOW_MEMORY, ENCODING_TYPE_STABLE_HIGH_MEMORY
    }

    private OutputStream out;
    private com.squareup.gifencoder.GifEncoder encoder;
    private EncodingType type;
    private int width;
    private int height;

    public void init(int width, int height, String path, EncodingType type) throws IOException {
        this.out = new BufferedOutputStream(new FileOutputStream(path));
        this.encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, 0);
        this.type = type;
        this.width = width;
        this.height = height;
    }

    /** False when the frame could not be written, as the native encoder answers. */
    public boolean encodeFrame(Bitmap bitmap, int delayMs) {
        Bitmap frame = (bitmap.getWidth() == width && bitmap.getHeight() == height)
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        ImageOptions options = new ImageOptions().setDelay(delayMs, TimeUnit.MILLISECONDS);
        if (type == EncodingType.ENCODING_TYPE_SIMPLE_FAST) {
            options.setColorQuantizer(UniformQuantizer.INSTANCE).setDitherer(NearestColorDitherer.INSTANCE);
        } else {
            options.setColorQuantizer(MedianCutQuantizer.INSTANCE);
        }
        try {
            encoder.addImage(pixels, width, options);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void close() {
        try {
            encoder.finishEncoding();
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
