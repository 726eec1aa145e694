package maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that draws its text with an outline: the stroke in the stroke colour first, then the
 * text in its own colour over it. A stroke width of 0 draws plain text.
 */
public class PlaceHolderTextStyle extends AppCompatTextView {
    private int strokeColor;
    private float strokeWidth;
    /** Set while onDraw swaps colours, so the swap requests no new drawing. */
    private boolean drawing;

    public PlaceHolderTextStyle(Context context) {
        this(context, null);
    }

    public PlaceHolderTextStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0f) {
            drawing = true;
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
            drawing = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }
}
