/*
 * An ImageSticker drawn as a control handle: a filled circle at (centerX, centerY) with the
 * sticker image over it, tagged with an int mode. Its touch callbacks do nothing themselves and
 * pass each event on to an optional StickerTouchListener, so the handle's behaviour comes from
 * whatever listener setListener installs.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import maa.jaltefen.ui.views.sticker.StickerView;

public class ControlSticker extends ImageSticker implements StickerTouchListener {

    private float radius = 42;
    private float borderWidth = 8;
    /**
     * Set only in the constructor; nothing in this class interprets it.
     */
    private int mode;

    /**
     * Null until setListener is called; each callback checks it and drops the event while it is
     * null.
     */
    private StickerTouchListener listener;
    private float centerX, centerY;

    public ControlSticker(Context context, Drawable drawable, int mode) {
        super(context, drawable);
        this.mode = mode;
    }

    /**
     * The circle is drawn first so the image from drawContent lands on top; drawContent applies
     * the sticker matrix, while the circle uses the raw center coordinates.
     */
    public void drawControl(Canvas canvas, Paint violetPaint) {
        canvas.drawCircle(centerX, centerY, radius, violetPaint);
        super.drawContent(canvas);
    }

    @Override
    public void onDown(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onDown(stickerView, event);
        }
    }

    public float getRadius() {
        return radius;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onMove(stickerView, event);
        }
    }

    public float getCenterX() {
        return centerX;
    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent event) {
        if (listener != null) {
            listener.onUp(stickerView, event);
        }
    }

    public float getCenterY() {
        return centerY;
    }

    public void setListener(StickerTouchListener listener) {
        this.listener = listener;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
