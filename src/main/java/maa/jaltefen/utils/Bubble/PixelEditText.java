/*
 * An EditText that loads the manaspc.ttf pixel font from the app's assets in each of its four
 * constructors. The font is therefore applied whether the view is created in code or inflated from
 * XML.
 */
package maa.jaltefen.Utils.Bubble;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class PixelEditText extends EditText {
    /**
     * Called from every constructor after super returns, since setTypeface needs the view to be
     * initialized.
     */
    public final void applyPixelFont(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/manaspc.ttf");
        setTypeface(typeface);
    }

    public PixelEditText(Context context) {
        super(context);
        applyPixelFont(context);
    }

    public PixelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPixelFont(context);
    }

    public PixelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPixelFont(context);
    }

    public PixelEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyPixelFont(context);
    }
}
