/*
 * A touchable colour strip whose thumb place (0 to 1) and chosen colour are kept in step. A touch
 * sets the place and derives the colour through colorAt, and setColor works the other way by
 * searching the strip for its nearest colour. onSizeChanged builds the drawn gradient from the
 * same COLORS stops that colorAt blends between, so the colour picked matches the colour drawn
 * under the finger. The listener is called only from touches, never from setColor.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour picker strip: black, the hues from red round to magenta, then white, left to right. A
 * touch at a place picks the colour drawn there and hands it to the listener.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChanged(int color);
    }

    /** The strip's colours, in order, at equal spacing. */
    static final int[] COLORS = {
            Color.BLACK, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF,
            Color.WHITE};

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF strip = new RectF();
    private OnColorChangeListener listener;
    /**
     * Thumb place as a fraction of the strip width, 0 to 1; onDraw turns it into pixels.
     */
    private float position;
    /**
     * Black matches the initial place 0, the left end of the strip.
     */
    private int color = COLORS[0];

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(4f);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor() {
        return color;
    }

    /** Selects a colour, with the thumb where the strip comes closest to it. */
    public void setColor(int newColor) {
        // The exact colour passed in is kept even when the strip cannot show it; only the thumb
        // moves to the nearest match.
        color = newColor;
        int best = Integer.MAX_VALUE;
        // Samples 256 evenly spaced places and keeps the first with the smallest sum of red, green
        // and blue differences, so ties go to the leftmost and alpha is ignored. For pure red,
        // step 36 gives rgb(252,0,0) with distance 3, and step 37 gives rgb(255,4,0) with distance
        // 4, so the thumb settles at 36/255.
        for (int step = 0; step <= 255; step++) {
            int c = colorAt(step / 255f);
            int d = Math.abs(Color.red(c) - Color.red(newColor)) + Math.abs(Color.green(c) - Color.green(newColor))
                    + Math.abs(Color.blue(c) - Color.blue(newColor));
            if (d < best) {
                best = d;
                position = step / 255f;
            }
        }
        invalidate();
    }

    /** The colour at a place on the strip, 0 at the left end and 1 at the right. */
    public static int colorAt(float position) {
        // Clamps to 0..1 and scales over the 7 segments between the 8 stops; the min on the index
        // keeps place 1 in the last segment (i 6, t 1) rather than reading past the array. For
        // example 0.5 gives p 3.5, i 3, t 0.5, halfway from green to cyan, rgb(0,255,128).
        float p = Math.max(0f, Math.min(1f, position)) * (COLORS.length - 1);
        int i = Math.min((int) p, COLORS.length - 2);
        float t = p - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip fills the view inside its padding; a null positions array spaces the stops
        // evenly, the same spacing colorAt assumes.
        strip.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        stripPaint.setShader(new LinearGradient(strip.left, 0, strip.right, 0, COLORS, null,
                Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(strip, stripPaint);
        float x = strip.left + position * strip.width();
        canvas.drawLine(x, strip.top, x, strip.bottom, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout the strip is empty, so touches are refused, which also keeps the
        // division below from using a zero width.
        if (!isEnabled() || strip.width() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Touches past either end clamp to the end colours, so dragging off the strip
                // still reports black or white; the listener fires on down, every move and up.
                position = Math.max(0f, Math.min(1f, (event.getX() - strip.left) / strip.width()));
                color = colorAt(position);
                if (listener != null) {
                    listener.onColorChanged(color);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
