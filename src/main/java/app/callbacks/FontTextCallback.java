package app.callbacks;

/**
 * FontTextDialog's result: the typed text, the chosen font file and the chosen style index.
 */
public interface FontTextCallback {
    void onTextAdded(String text, String fontFile, int styleIndex);
}
