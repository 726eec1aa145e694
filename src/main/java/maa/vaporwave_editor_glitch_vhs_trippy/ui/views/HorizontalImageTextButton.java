package maa.vaporwave_editor_glitch_vhs_trippy.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tool-bar button: an icon beside its label (the icon is the text's start drawable). It is
 * clickable and shows its activated and enabled states through its background and alpha.
 */
public class HorizontalImageTextButton extends AppCompatTextView {

    public HorizontalImageTextButton(Context context) {
        this(context, null);
    }

    public HorizontalImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
    }
}
