package style;

import render.PassFilter;

/**
 * The pipeline step that draws the chosen style's border and outline around the picture. Without
 * GL it draws nothing.
 */
public class StyleFilter extends PassFilter {
    private final String styleName;
    private final boolean border;
    private final boolean outline;

    public StyleFilter(String styleName, boolean border, boolean outline) {
        this.styleName = styleName;
        this.border = border;
        this.outline = outline;
    }
}
