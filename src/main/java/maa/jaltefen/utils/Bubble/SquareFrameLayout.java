/*
 * A FrameLayout that measures itself square by passing one dimension's measure spec as both width
 * and height. squareMode chooses which: 0 uses width and any other value uses height. Only the
 * two-argument constructor, used for XML inflation, reads squareMode from the SquareFrameLayout
 * styleable; the other constructors leave it at 0.
 */
package maa.jaltefen.Utils.Bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import maa.jaltefen.R;

public class SquareFrameLayout extends FrameLayout {

    /**
     * Example: mode 0 with a width spec of EXACTLY 300px and a height spec of AT_MOST 800px
     * measures 300×300.
     */
    public int squareMode;

    public SquareFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareMode == 0) {
            //Use the size of one of the values defined by widthMeasureSpec.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            //Use the size of one of the values defined by heightMeasureSpec.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.SquareFrameLayout, 0, 0);

        try {
            // Reads index 0 of the styleable and defaults to 0, the width-based mode, when the
            // attribute is absent. recycle runs in finally so the TypedArray is returned even if
            // getInt throws.
            squareMode = ta.getInt(0, 0);
        } finally {
            ta.recycle();
        }

    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs,
                             int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
