// Stand-in for CropOverlayView of ArthurHub's Android-Image-Cropper (the app's vendored copy in
// utils.cropper is not in the first commit): the crop window drawn over the picture. A drag
// inside the window moves it, a drag from a corner resizes it (keeping the ratio when fixed).
package maa.vaporwave_editor_glitch_vhs_trippy.utils.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the crop window as fractions of the picture, so getCropRect scales it to any pixel size,
 * clamped to at least one pixel inside the picture. Each change of picture size, ratio or fixed
 * flag resets the window to the whole picture, or to the largest centred window of the ratio: 1:1
 * on a 200x100 picture gives 0.25 to 0.75 across. A touch within 24dp of a corner drags that
 * corner, with corners tested before the inside, which moves the window. Moves are clamped to the
 * picture. A resize that would leave it, or go under a tenth of a side, is dropped whole; a fixed
 * ratio derives the height from the width.
 */
public class CropOverlayView extends View {
    private static final float MIN_SIZE = 0.1f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    /** The window as fractions of the picture's width and height. */
    private final RectF window = new RectF(0f, 0f, 1f, 1f);
    private int imageWidth;
    private int imageHeight;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    /** -1 none, 4 move, 0..3 the corner being dragged (left-top, right-top, right-bottom, left-bottom). */
    private int dragged = -1;
    private float lastX;
    private float lastY;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3f * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0x99000000);
    }

    void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        resetWindow();
    }

    void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        resetWindow();
    }

    void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        resetWindow();
    }

    void setCropShape(CropImageView.CropShape shape) {
        cropShape = shape;
        invalidate();
    }

    /** The window in the pixels of a picture of the given size, at least one pixel each way. */
    Rect getCropRect(int width, int height) {
        int left = Math.min(Math.round(window.left * width), width - 1);
        int top = Math.min(Math.round(window.top * height), height - 1);
        int right = Math.max(Math.min(Math.round(window.right * width), width), left + 1);
        int bottom = Math.max(Math.min(Math.round(window.bottom * height), height), top + 1);
        return new Rect(left, top, right, bottom);
    }

    /** The whole picture, or with a fixed ratio the largest centred window of that ratio. */
    private void resetWindow() {
        window.set(0f, 0f, 1f, 1f);
        if (fixedAspectRatio && imageWidth > 0 && imageHeight > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            float widthPart = ratio * imageHeight / imageWidth;
            if (widthPart <= 1f) {
                window.set((1f - widthPart) / 2f, 0f, (1f + widthPart) / 2f, 1f);
            } else {
                float heightPart = 1f / widthPart;
                window.set(0f, (1f - heightPart) / 2f, 1f, (1f + heightPart) / 2f);
            }
        }
        invalidate();
    }

    /** Where the picture sits in this view (scaled to fit, centred, as the ImageView shows it). */
    private RectF imageBounds() {
        float scale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        float w = imageWidth * scale;
        float h = imageHeight * scale;
        float left = (getWidth() - w) / 2f;
        float top = (getHeight() - h) / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    private RectF windowOnView(RectF bounds) {
        return new RectF(bounds.left + window.left * bounds.width(), bounds.top + window.top * bounds.height(),
                bounds.left + window.right * bounds.width(), bounds.top + window.bottom * bounds.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageWidth == 0 || imageHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF frame = windowOnView(imageBounds());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0f, 0f, getWidth(), getHeight(), Path.Direction.CW);
        if (cropShape == CropImageView.CropShape.OVAL) {
            outside.addOval(frame, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawOval(frame, borderPaint);
        } else {
            outside.addRect(frame, Path.Direction.CW);
            canvas.drawPath(outside, dimPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imageWidth == 0 || imageHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        RectF bounds = imageBounds();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = pick(windowOnView(bounds), x, y);
                lastX = x;
                lastY = y;
                return dragged != -1;
            case MotionEvent.ACTION_MOVE:
                if (dragged == -1) {
                    return false;
                }
                float dx = (x - lastX) / bounds.width();
                float dy = (y - lastY) / bounds.height();
                lastX = x;
                lastY = y;
                if (dragged == 4) {
                    move(dx, dy);
                } else {
                    resize(dx, dy);
                }
                invalidate();
                return true;
            default:
                dragged = -1;
                return true;
        }
    }

    private int pick(RectF frame, float x, float y) {
        float reach = 24f * getResources().getDisplayMetrics().density;
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(x - corners[i][0]) <= reach && Math.abs(y - corners[i][1]) <= reach) {
                return i;
            }
        }
        return frame.contains(x, y) ? 4 : -1;
    }

    private void move(float dx, float dy) {
        dx = Math.max(-window.left, Math.min(dx, 1f - window.right));
        dy = Math.max(-window.top, Math.min(dy, 1f - window.bottom));
        window.offset(dx, dy);
    }

    /** Moves the dragged corner; the opposite corner stays. */
    private void resize(float dx, float dy) {
        boolean left = dragged == 0 || dragged == 3;
        boolean top = dragged == 0 || dragged == 1;
        float width = window.width() + (left ? -dx : dx);
        float height = window.height() + (top ? -dy : dy);
        if (fixedAspectRatio) {
            height = width * imageWidth * aspectRatioY / ((float) aspectRatioX * imageHeight);
        }
        float newLeft = left ? window.right - width : window.left;
        float newTop = top ? window.bottom - height : window.top;
        RectF next = new RectF(newLeft, newTop, newLeft + width, newTop + height);
        if (width < MIN_SIZE || height < MIN_SIZE || next.left < 0f || next.top < 0f || next.right > 1f || next.bottom > 1f) {
            return;
        }
        window.set(next);
    }
}
