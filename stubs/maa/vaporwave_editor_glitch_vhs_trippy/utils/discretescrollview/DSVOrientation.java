// Stand-in for DiscreteScrollView's DSVOrientation (com.yarolegovich:discrete-scrollview, not served).
package maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview;

public enum DSVOrientation {
    HORIZONTAL, VERTICAL
}
