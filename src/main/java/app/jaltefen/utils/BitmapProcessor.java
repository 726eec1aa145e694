/*
 * Static bitmap helpers for drawing captions, cropping, scaling, masking, tinting and loading
 * images. The caption methods draw on a mutable copy, and the others draw into or cut out a
 * separate bitmap. Some of these can hand back the input itself, and overlayCentered recycles its
 * background. Text size in both caption methods grows with the square root of the image area, so a
 * caption keeps the same share of the picture at any resolution. trimBitmap chains cropToBounds
 * and cropToContent, resizeToFit delegates to scaleBitmap, and applyAlphaMask uses scaleBitmap to
 * fit its mask.
 */
package app.jaltefen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import maa.jaltefen.R;

public abstract class BitmapProcessor {

    public static Bitmap drawVerticalText(Context context, Bitmap originalBitmap, String text) {
        Bitmap.Config bitmapConfig = originalBitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
// resource bitmaps are imutable,
// so we need to convert it to mutable one
        Bitmap mutableBitmap;
        try {
            mutableBitmap = originalBitmap.copy(bitmapConfig, true);
        } catch (IllegalArgumentException e) {
            // fall back to ARGB_8888 if the config can't be copied
            mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // new antialised Paint
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.colorRed));
        paint.setStyle(Paint.Style.FILL);
        // Shadow blur is 1% of the width, offset by 0.1% of the height to the right and 0.1% of
        // the width upward, so it grows with the image.
        paint.setShadowLayer(mutableBitmap.getWidth() * 0.01f, mutableBitmap.getHeight() * 0.001f, -mutableBitmap.getWidth() * 0.001f, context.getResources().getColor(R.color.colorBlack));

        // Example: a 1000×1000 bitmap gives sqrt(1,000,000) = 1000, divided by 250 is 4, times 12
        // is 48 px; Math.sqrt returns a double, so dividing by 250 does not truncate.
        paint.setTextSize((float) ((Math.sqrt(mutableBitmap.getWidth() * mutableBitmap.getHeight()) / 250) * 12));

        // The font file is read from assets on every call, and Typeface.create then asks for a
        // bold style of that face.
        Typeface typefaceModern = Typeface.createFromAsset(context.getAssets(), "fonts/digital-7.ttf");
        typefaceModern = Typeface.create(typefaceModern, Typeface.BOLD);
        paint.setTypeface(typefaceModern);
// draw text rotated upwards near the bottom-left corner
        int padding = (int) (Math.min(mutableBitmap.getWidth(), mutableBitmap.getHeight()) * 0.1f);
        float x = padding + (mutableBitmap.getWidth() * 0.02f);
        float y = mutableBitmap.getHeight() - padding;
        // Rotating −90° about (x, y) makes the baseline run upward from that point; the +90°
        // afterwards puts the canvas back.
        canvas.rotate(-90, x, y);
        canvas.drawText(text, x, y, paint);
        canvas.rotate(90, x, y);

        return mutableBitmap;
    }

    public static Bitmap drawOverlayText(Context context, Bitmap originalBitmap, String text) {
        Bitmap.Config bitmapConfig = originalBitmap.getConfig();
        if (bitmapConfig == null) bitmapConfig = Bitmap.Config.ARGB_8888;
        Bitmap mutableBitmap;
        try {
            mutableBitmap = originalBitmap.copy(bitmapConfig, true);
        } catch (IllegalArgumentException e) {
            mutableBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Same area-based size as drawVerticalText; the canvas has the bitmap's size, so 1000×1000
        // again gives 48 px.
        paint.setTextSize((float) ((Math.sqrt(canvas.getWidth() * canvas.getHeight()) / 250) * 12));

        Typeface typefaceModern = Typeface.create(Fonts.loadVcrFont(context), Typeface.BOLD);
        paint.setTypeface(typefaceModern);
        // Measure text to place it below the top edge
        Rect textBounds = new Rect();
        // Padding here is 5% of the shorter side, half that of drawVerticalText.
        int padding = (int) (Math.min(mutableBitmap.getWidth(), mutableBitmap.getHeight()) * 0.05f);
        // Top-left: Start text
        paint.setTextAlign(Paint.Align.LEFT);
        // The range 0 to 6 covers all six characters of the label, so its measured height sets the
        // baseline.
        paint.getTextBounds("PLAY ►", 0, 6, textBounds);
        // drawText takes y as the baseline, so adding the glyph height puts the top of the label
        // about one padding below the top edge.
        float startTextY = padding + textBounds.height();
        float startTextX = padding;
        canvas.drawText("PLAY ►", startTextX, startTextY, paint);

// Top-right: Time text
        String timeText = "00:00:00";
        // With right alignment, x marks where the text ends, so the timer's right edge sits one
        // padding in from the right side.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.getTextBounds(timeText, 0, timeText.length(), textBounds);
        float timeTextY = padding + textBounds.height(); // Same height as start
        float timeTextX = mutableBitmap.getWidth() - padding;
        canvas.drawText(timeText, timeTextX, timeTextY, paint);

// Bottom-left: Date and Time
        paint.setTextAlign(Paint.Align.LEFT);
        float textSize = paint.getTextSize();
        float dateTimeX = padding;
        float dateTimeY = mutableBitmap.getHeight() - padding;
        String timeCode = VhsDate.formatTime(":", true, false);
        // The time code goes one text size above the caption, whose baseline is one padding above
        // the bottom edge.
        canvas.drawText(timeCode, dateTimeX, dateTimeY - textSize, paint);
        canvas.drawText(text, dateTimeX, dateTimeY, paint);

        return mutableBitmap;
    }

    public static Bitmap copyBitmap(Bitmap source) {
        Bitmap.Config bitmapConfig = source.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // The copy keeps the source's mutability instead of forcing a mutable one as the caption
        // methods do.
        return source.copy(bitmapConfig, source.isMutable());
    }

    public static Bitmap mirror(Bitmap src, boolean horizontally, boolean vertically) {
        Matrix matrix = new Matrix();
        // Scaling by −1 about the centre flips the image in place; false for both axes applies an
        // identity scale.
        matrix.postScale(horizontally ? -1 : 1, vertically ? -1 : 1, (src.getWidth() / 2f), src.getHeight() / 2f);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Finds the bounding box of pixels that are not exactly Color.TRANSPARENT, holding bottom and
     * right as distances from the far edges, and crops to it.
     */
    public static Bitmap cropToContent(Bitmap originalBitmap) {
        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();
        int top = height, bottom = height, left = width, right = width;

        // Here x walks rows and y walks columns, so getPixel is called as (column, row) with
        // getPixel(y, x).
        for (int x = 0; x < height; x++) {
            for (int y = 0; y < width; y++) {
                int color = originalBitmap.getPixel(y, x);
                if (color != Color.TRANSPARENT) {
                    if (x < top) top = x;
                    // Example: in a 10-row image whose lowest opaque pixel is in row 7, bottom
                    // ends as 10 − 1 − 7 = 2, so the crop height is 10 − top − 2.
                    if ((height - 1 - x) < bottom) bottom = (height - 1 - x);
                    if (y < left) left = y;
                    if ((width - 1 - y) < right) right = (width - 1 - y);
                }
            }
        }
        // top keeps its start value only when no pixel was opaque, so a fully transparent bitmap
        // is returned as it is.
        if (top == height) return originalBitmap;
        int newWidth = width - right - left;
        int newHeight = height - top - bottom;
        return Bitmap.createBitmap(originalBitmap, left, top, newWidth, newHeight);
    }

    /**
     * n must be at least 1, since a zero combined height is rejected by Bitmap.createBitmap.
     * Example: 200×100 with n = 3 gives 200×300, with copies drawn at tops 0, 100 and 200.
     */
    public static Bitmap stackVertically(Bitmap bitmap, int n) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < n; i++) bitmaps.add(bitmap);
        // Create a new Bitmap with the combined height
        Bitmap combinedBitmap = Bitmap.createBitmap(width, height * bitmaps.size(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);

        float top = 0f;
        for (Bitmap bmp : bitmaps) {
            canvas.drawBitmap(bmp, 0, top, null);
            top += bmp.getHeight();
        }

        return combinedBitmap;
    }

    /**
     * The output takes the mask's size: the mask is drawn first, then destination is stretched
     * over it to the full mask size, and a final pass cuts that result to the mask's shape.
     */
    public static Bitmap applyMask(Bitmap destination, Bitmap maskBitmap) {
        Bitmap outputBitmap = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas mCanvas = new Canvas(outputBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mCanvas.drawBitmap(maskBitmap, 0, 0, paint);

        mCanvas.drawBitmap(
                destination,
                new Rect(0, 0, destination.getWidth(), destination.getHeight()),
                new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight()),
                paint
        );

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps what is already on the canvas and multiplies its alpha by the mask's alpha,
        // so areas where the mask is transparent become transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        paint.setXfermode(null);
        return outputBitmap;
    }

    public static Bitmap flipVertical(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setScale(1, -1);
        // After scaling y by −1 the image lies at negative y; translating by the height brings it
        // back into the positive range.
        matrix.postTranslate(0, bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A missing or unreadable asset yields a blank 512×512 transparent bitmap instead of null,
     * unlike BitmapUtils.loadAssetBitmap.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename, boolean flip) {
        try {
            InputStream stream = context.getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            if (flip) {
                return flipVertical(bitmap);
            }
            return bitmap;
        } catch (IOException e) {
            Log.e("VAPORGRAM", "==> " + e.getMessage());
        }

        return createEmptyBitmap();
    }

    public static Bitmap createEmptyBitmap() {
        return Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
    }

    /**
     * Each axis is scaled on its own, so the aspect ratio changes unless the targets match it, and
     * filtering is off. Example: 400×200 to 100×100 uses scaleX 0.25 and scaleY 0.5.
     */
    public static Bitmap scaleBitmap(Bitmap sourceBitmap, int targetWidth, int targetHeight) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        Matrix matrix = new Matrix();

        float scaleX = (float) targetWidth / width;
        float scaleY = (float) targetHeight / height;

        matrix.postScale(scaleX, scaleY);
        return Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Caps the longer side at maxSize and keeps the ratio. Example: 2000×1000 with maxSize 1000
     * gives height (int)(1000 × 1000 / 2000) = 500, so 1000×500; an image already within the limit
     * comes back as the same instance.
     */
    public static Bitmap resizeToFit(Bitmap b, int maxSize) {
        int newHeight = b.getHeight();
        int newWidth = b.getWidth();

        if (newWidth > newHeight && newWidth > maxSize) {
            // The float cast makes the product and quotient floating point, and only the final
            // value is truncated to int.
            newHeight = (int) ((float) newHeight * maxSize / newWidth);
            newWidth = maxSize;
        } else if (newWidth < newHeight && newHeight > maxSize) {
            newWidth = (int) ((float) newWidth * maxSize / newHeight);
            newHeight = maxSize;
        } else if (newWidth == newHeight && newWidth > maxSize) {
            newWidth = maxSize;
            newHeight = maxSize;
        } else {
            // already within the limit
            return b;
        }
        return scaleBitmap(b, newWidth, newHeight);
    }
    /**
     * requiredTransparency2 is a percentage from 0 to 100; a null bitmap counts as transparent.
     */
    public static boolean isMostlyTransparent(Bitmap bitmap, float requiredTransparency2) {
        if (bitmap == null) {
            return true;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int totalPixels = width * height;
        int transparentPixels = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixelColor = bitmap.getPixel(x, y);
                int alpha = Color.alpha(pixelColor); // Extract alpha (opacity) value
                // Alpha below 20 out of 255 counts as transparent, so faint pixels count too.
                // Example: 7,500 such pixels out of 10,000 is 75%, which meets a requirement of
                // 70.
                if (alpha < 20) {
                    transparentPixels++;
                }
            }
        }
        float transparentPercentage = (transparentPixels * 100f) / totalPixels;
        Log.e("zerfzerz", "==> transparentPercentage = " + transparentPercentage);
        return transparentPercentage >= requiredTransparency2;
    }

    /**
     * Unlike applyMask, the result takes the source's size, and scaleBitmap stretches the mask to
     * it before the DST_IN pass.
     */
    public static Bitmap applyAlphaMask(Bitmap sourceBitmap, Bitmap maskBitmap) {
        Bitmap scaledMaskBitmap = scaleBitmap(maskBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

// Draw source (foreground) bitmap onto the canvas
        canvas.drawBitmap(sourceBitmap, 0, 0, null);

// Set the Xfermode for the paint to apply the mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

// Draw the mask bitmap using the DST_IN transfer mode
        canvas.drawBitmap(scaledMaskBitmap, 0, 0, paint);

// Reset xfermode
        paint.setXfermode(null);

        return resultBitmap;
    }

    /**
     * Reads w × h floats from the buffer's current position and advances it, so at least w × h × 4
     * bytes must remain. Each float becomes the alpha of a white pixel. Example: 0.5 × 255 =
     * 127.5, which the cast makes 127.
     */
    public static int[] toArgbPixels(ByteBuffer out, int w, int h) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int dataVal = (int) (out.getFloat() * 255.0f);
            pixels[i] = Color.argb(dataVal, 255, 255, 255);
        }
        return pixels;
    }

    /**
     * The result has the background's size and config, with the overlay centred on it. An overlay
     * larger than the background gets negative offsets and is clipped. Example: a 1000×800
     * background with a 200×100 overlay gives posX 400 and posY 350.
     */
    public static Bitmap overlayCentered(Bitmap backgroundBmp, Bitmap overlayBmp) {
        Bitmap bmOverlay = Bitmap.createBitmap(backgroundBmp.getWidth(), backgroundBmp.getHeight(), backgroundBmp.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        int backgroundWidth = canvas.getWidth();
        int backgroundHeight = canvas.getHeight();

        canvas.drawBitmap(backgroundBmp, new Matrix(), null);
        int bitmapWidth = overlayBmp.getWidth();
        int bitmapHeight = overlayBmp.getHeight();

        int posX = (backgroundWidth - bitmapWidth) / 2;
        int posY = (backgroundHeight - bitmapHeight) / 2;

        canvas.drawBitmap(overlayBmp, posX, posY, null);
        // The background is recycled here, so callers must not use backgroundBmp after this call.
        recycleBitmap(backgroundBmp);
        return bmOverlay;
    }

    /**
     * With newDims, Glide decodes the path fitted within 1280×1280, and get() blocks the calling
     * thread until it finishes. Any exception from that path, and every call without newDims, uses
     * ImageUtils.getBitmap on the path without the 1280 bound.
     */
    public static Bitmap loadBitmap(Context context, String newPath, boolean newDims) {
        Bitmap b = null;
        if (newDims) {
            try {
                b = Glide.with(context)
                        .asBitmap()
                        .load(newPath).fitCenter().override(1280, 1280).submit()
                        .get();
            } catch (Exception e) {
                b = com.blankj.utilcode.util.ImageUtils.getBitmap(newPath);
            }
        } else b = com.blankj.utilcode.util.ImageUtils.getBitmap(newPath);

        return b;
    }

    /**
     * Null and already recycled bitmaps are skipped, so calling it twice on one bitmap is
     * harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Fits the image inside maxWidth × maxHeight with its ratio kept, and also enlarges images
     * smaller than the box; the final sizes are truncated to int.
     */
    public static Bitmap scaleToFit(Bitmap originalBitmap, int maxWidth, int maxHeight) {

        float targetWidth = maxWidth;
        float targetHeight = maxHeight;

        float originalWidth = originalBitmap.getWidth();
        float originalHeight = originalBitmap.getHeight();

        float aspectRatio = originalWidth / originalHeight;
        float heightRatio = originalHeight / originalWidth;

        // Check if the original width exceeds the target width
        if (originalWidth > targetWidth) {
            // Example: 2000×1000 in 1000×1000 gives scaledHeight 1000 × 0.5 = 500, which fits, so
            // the result is 1000×500.
            float scaledHeight = targetWidth * heightRatio;

            // If the scaled height exceeds the target height, scale based on the height
            if (scaledHeight > targetHeight) {
                targetWidth = targetHeight * aspectRatio;
            } else {
                // Scale the height proportionally based on the target width
                targetHeight = targetWidth * heightRatio;
            }
        }
        // Check if the original height exceeds the target height
        else if (originalHeight > targetHeight) {
            // Example: 1000×3000 in 1000×1000 skips the width case, and scaledWidth = 1000 × 0.333
            // ≈ 333 fits, so the result is 333×1000.
            float scaledWidth = targetHeight * aspectRatio;

            // If the scaled width exceeds the target width, scale based on the width
            if (scaledWidth > targetWidth) {
                targetHeight = targetWidth * heightRatio;
            } else {
                // Scale the width proportionally based on the target height
                targetWidth = targetHeight * aspectRatio;
            }
        }
        // If the original width and height are already within the target dimensions
        else {
            // A ratio above 3:4 keeps the full target width when the height still fits. The
            // branches below handle images that would be too tall.
            if (aspectRatio > 3f / 4f && targetWidth * heightRatio <= targetHeight) {
                // Example: 400×300 in 1000×1000 has ratio 1.33, above 0.75, and 1000 × 0.75 = 750
                // fits, so it is enlarged to 1000×750.
                targetHeight = targetWidth * heightRatio; // Scale height based on desired width ratio
            } else if (targetWidth * heightRatio > targetHeight) {
                targetWidth = targetHeight * aspectRatio; // Scale width based on desired height ratio
            } else {
                targetHeight = targetWidth * heightRatio;
            }
        }

        // Scale the original bitmap to fit within the desired dimensions
        return Bitmap.createScaledBitmap(originalBitmap, (int) targetWidth, (int) targetHeight, false);
    }

    /**
     * SRC_IN in the colour filter replaces every pixel's colour with color and keeps the source
     * alpha times the colour's own alpha, so the shape stays and is filled with one colour.
     */
    public static Bitmap tintBitmap(int color, Bitmap sourceBitmap) {
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawBitmap(sourceBitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * Crops to the smallest box holding every pixel that is not exactly Color.TRANSPARENT, reading
     * all pixels once with getPixels, with right and bottom exclusive. A fully transparent bitmap
     * keeps all four start values and comes back at full size.
     */
    public static Bitmap cropToBounds(Bitmap bitmap) {
        int left = 0;
        int top = 0;
        int right = bitmap.getWidth();
        int bottom = bitmap.getHeight();

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

        // Find the leftmost non-transparent pixel
        leftSearch:
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // pixels is row-major with a stride of the width, so (x, y) sits at y × width + x.
                int pixelColor = pixels[y * bitmap.getWidth() + x];
                if (pixelColor != Color.TRANSPARENT) {
                    left = x;
                    break leftSearch;
                }
            }
        }

        // Find the topmost non-transparent pixel
        topSearch:
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // The scan starts at left because no column before it holds an opaque pixel.
            for (int x = left; x < bitmap.getWidth(); x++) {
                int pixelColor = pixels[y * bitmap.getWidth() + x];
                if (pixelColor != Color.TRANSPARENT) {
                    top = y;
                    break topSearch;
                }
            }
        }

        // Find the rightmost non-transparent pixel
        rightSearch:
        for (int x = bitmap.getWidth() - 1; x >= left; x--) {
            // Rows above top are already known to be empty, so the scan stops there, and the
            // bottom search likewise stops at left.
            for (int y = bitmap.getHeight() - 1; y >= top; y--) {
                int pixelColor = pixels[y * bitmap.getWidth() + x];
                if (pixelColor != Color.TRANSPARENT) {
                    // Adding 1 makes right exclusive, so right − left is the width. Example:
                    // opaque columns 3 to 7 give left 3, right 8 and width 5.
                    right = x + 1;
                    break rightSearch;
                }
            }
            if (right != bitmap.getWidth()) {
                break;
            }
        }

        // Find the bottommost non-transparent pixel
        bottomSearch:
        for (int y = bitmap.getHeight() - 1; y >= top; y--) {
            for (int x = bitmap.getWidth() - 1; x >= left; x--) {
                int pixelColor = pixels[y * bitmap.getWidth() + x];
                if (pixelColor != Color.TRANSPARENT) {
                    bottom = y + 1;
                    break bottomSearch;
                }
            }
            if (bottom != bitmap.getHeight()) {
                break;
            }
        }

        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    /**
     * Tries cropToBounds, then cropToContent, then the input, and returns the first non-null
     * result.
     */
    public static Bitmap trimBitmap(Bitmap bitmap) {
        Bitmap b = cropToBounds(bitmap);

        if (b != null) {
            return b;
        }

        b = cropToContent(bitmap);

        if (b != null) {
            return b;
        }


        return bitmap;
    }
}
