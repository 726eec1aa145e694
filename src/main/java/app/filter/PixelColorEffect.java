package app.filter;

import display.ScreenSize;
import shader.BaseShaderFilter;

/**
 * The "PixelColor" preset. No filter class of the program matches it, so it has no shader of its
 * own and passes the picture through.
 */
public class PixelColorEffect extends BaseShaderFilter {
    public PixelColorEffect(ScreenSize screenSize) {
    }
}
