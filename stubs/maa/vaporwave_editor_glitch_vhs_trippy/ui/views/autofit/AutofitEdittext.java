// Stand-in for AutofitEdittext (com.victorminerva.widget.edittext, not served): the EditText it is,
// without shrinking its text to fit.
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AutofitEdittext extends AppCompatEditText {

    public AutofitEdittext(Context context) {
        this(context, null);
    }

    public AutofitEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
