package maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo editor's picture view (an ImageView that MovableImageHelper moves, scales and turns).
 */
public class MainImageView extends AppCompatImageView {

    public MainImageView(Context context) {
        this(context, null);
    }

    public MainImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
