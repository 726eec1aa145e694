package maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview;

import android.content.Context;
import android.util.AttributeSet;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.TextureFitView;

/**
 * The filter preview of the photo editor, which the editor lets the user move, scale and turn
 * while a frame is shown (it turns rotation on for that).
 */
public class MainTextureFitView extends TextureFitView {
    private boolean rotateEnabled;

    public MainTextureFitView(Context context) {
        this(context, null);
    }

    public MainTextureFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }
}
