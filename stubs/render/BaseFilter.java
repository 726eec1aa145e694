// Stands in for EZFilter's core.FBORender (cn.ezandroid.ezfilter; the app names it render.BaseFilter).
// No GL runs here: a render keeps its size and cache and draws nothing.
package render;

import cache.BitmapCache;

public class BaseFilter {
    protected BitmapCache bitmapCache;
    protected int width;
    protected int height;

    public void setBitmapCache(BitmapCache bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
