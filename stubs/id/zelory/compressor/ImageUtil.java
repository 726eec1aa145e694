/** Stand-in for Compressor 1.0.x's ImageUtil (id.zelory:compressor, served only on JCenter): a picture decoded and scaled down to fit the given size. */
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /** Decodes the picture (sampled down by powers of two first) and scales it to fit maxWidth x maxHeight, keeping its ratio; null when it can't be read. */
    public static Bitmap getScaledBitmap(Context context, Uri imageUri, float maxWidth, float maxHeight, Bitmap.Config bitmapConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, imageUri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        float ratio = Math.min(1f, Math.min(maxWidth / options.outWidth, maxHeight / options.outHeight));
        int sample = 1;
        while (options.outWidth / (sample * 2) >= options.outWidth * ratio
                && options.outHeight / (sample * 2) >= options.outHeight * ratio) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = bitmapConfig;
        Bitmap bitmap = decode(context, imageUri, options);
        if (bitmap == null || ratio >= 1f) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(options.outWidth * ratio));
        int height = Math.max(1, Math.round(options.outHeight * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap decode(Context context, Uri imageUri, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
