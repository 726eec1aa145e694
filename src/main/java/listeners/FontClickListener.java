package listeners;

import maa.jaltefen.utils.models.TextStyleProperties;

/**
 * A tapped stored text style in FontAdapter2, with its position.
 */
public interface FontClickListener {
    void onFontClick(TextStyleProperties style, int position);
}
