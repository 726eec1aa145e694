package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * The retrowave sticker look (the cut-out coloured with a gradient, a texture laid over a
 * silhouette, layers stacked with a down-right offset) and a sticker's transparency when saved.
 */
public final class BitmapHelper {
    private BitmapHelper() {
    }

    /** A copy of src whose visible pixels take a top-to-bottom gradient (colours given as RGB). */
    public static Bitmap applyGradient(Bitmap src, int topColor, int bottomColor) {
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, out.getHeight(), 0xFF000000 | topColor, 0xFF000000 | bottomColor, Shader.TileMode.CLAMP));
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        new Canvas(out).drawRect(0, 0, out.getWidth(), out.getHeight(), paint);
        return out;
    }

    /** base with texture (of the same size) drawn over its visible pixels only. */
    public static Bitmap overlayTexture(Bitmap base, Bitmap texture) {
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        new Canvas(out).drawBitmap(texture, 0, 0, paint);
        return out;
    }

    /** back shifted offset pixels right and down, with front on top at the origin. */
    public static Bitmap composeLayers(Bitmap back, Bitmap front, int offset) {
        int width = Math.max(back.getWidth() + offset, front.getWidth());
        int height = Math.max(back.getHeight() + offset, front.getHeight());
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(back, offset, offset, null);
        canvas.drawBitmap(front, 0, 0, null);
        return out;
    }

    /** A copy of src drawn at the given alpha (0 to 255). */
    public static Bitmap withAlpha(Bitmap src, int alpha) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(alpha);
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    /** The shift between layers: a fortieth of the shorter side, at least 4 pixels. */
    public static int getOutlineWidth(Bitmap src) {
        return Math.max(4, Math.min(src.getWidth(), src.getHeight()) / 40);
    }
}
