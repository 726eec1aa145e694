// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer (com.yarolegovich:discrete-scrollview,
// not served).
package maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    /** position: 0 for the centred item, -1 / 1 for one item to the left / right. */
    void transformItem(View item, float position);
}
