/*
 * A one-child layout that swaps the measure specs and its own measured size for quarter turns,
 * centres the child and turns it with setRotation. Only the first child is measured, laid out and
 * rotated.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

/**
 * A layout that shows its one child turned by a multiple of 90 degrees (attribute angle): at 90
 * or 270 the child is measured with width and height swapped, so a horizontal colour strip stands
 * upright.
 */
public class RotateLayout extends ViewGroup {
    private int angle;

    public RotateLayout(Context context) {
        this(context, null);
    }

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RotateLayout);
        // Any angle is brought into 0..359 and rounded down to a quarter turn: -90 becomes 270,
        // 450 becomes 90 and 135 becomes 90.
        angle = ((a.getInt(R.styleable.RotateLayout_angle, 0) % 360) + 360) % 360 / 90 * 90;
        a.recycle();
    }

    private boolean sideways() {
        return angle == 90 || angle == 270;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = child();
        if (child == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (sideways()) {
            // The child gets the height budget as its width, so it is measured as it will stand
            // after turning.
            measureChild(child, heightMeasureSpec, widthMeasureSpec);
            // The layout takes the child's size swapped back, which is the footprint of the turned
            // child.
            setMeasuredDimension(resolveSize(child.getMeasuredHeight(), widthMeasureSpec),
                    resolveSize(child.getMeasuredWidth(), heightMeasureSpec));
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = child();
        if (child == null) {
            return;
        }
        int w = r - l;
        int h = b - t;
        int cw = child.getMeasuredWidth();
        int ch = child.getMeasuredHeight();
        // Centring keeps the pivot at the layout's centre. A 300 by 40 child in a 40 by 300 layout
        // sits at left -130, top 130, and turns into exactly the layout's box.
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        child.layout(left, top, left + cw, top + ch);
        child.setPivotX(cw / 2f);
        child.setPivotY(ch / 2f);
        child.setRotation(angle);
    }
}
