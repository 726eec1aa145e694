package models;

/**
 * One entry of FontCatalog: its preview drawable, its text colour, its font file under
 * assets/fonts and its text size.
 */
public class FontItem {
    private final int iconRes;
    private final int textColor;
    private final String fontPath;
    private final int textSize;

    public FontItem(int iconRes, int textColor, String fontPath, int textSize) {
        this.iconRes = iconRes;
        this.textColor = textColor;
        this.fontPath = fontPath;
        this.textSize = textSize;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getFontPath() {
        return fontPath;
    }
}
