package app.callbacks;

import app.types.TextAlignment;

/**
 * StylishTextDialog's result: a stylish text with the chosen variant index, or a zalgo text.
 */
public interface TextAddCallback {
    void onStylishTextAdded(String text, TextAlignment alignment, int styleIndex);

    void onZalgoTextAdded(String text, TextAlignment alignment);
}
