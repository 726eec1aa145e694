package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds a made frame's content at the size its layout gives it.
 */
public class StaticFrameLayout extends FrameLayout {

    public StaticFrameLayout(Context context) {
        this(context, null);
    }

    public StaticFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
