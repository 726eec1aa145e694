package app.callbacks;

import app.types.TextAlignment;
import maa.jaltefen.utils.models.TextStyleProperties;

/**
 * TextStyleDialog's result: the text builder asked for, a text in a stored style, or a plain text
 * with its font file, colour and size.
 */
public interface FontSelectionCallback {
    void onOpenTextBuilder();

    void onStyledTextCreated(String text, TextStyleProperties style, TextAlignment alignment, int styleIndex);

    void onSimpleTextCreated(String text, String fontFile, TextAlignment alignment, int color, int size);
}
