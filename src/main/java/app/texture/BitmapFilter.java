package app.texture;

import android.content.Context;
import android.graphics.Bitmap;

import shader.BaseShaderFilter;

/**
 * A shader filter that also samples pictures (EZFilter's MultiBitmapInputRender on the app's
 * BaseShaderFilter): given as bitmaps, or as asset paths that are read when GL draws.
 */
public class BitmapFilter extends BaseShaderFilter {
    protected Context context;
    protected Bitmap[] bitmaps;
    protected String[] paths;

    public BitmapFilter(Context context, Bitmap[] bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    public BitmapFilter(Context context, String[] paths) {
        this.context = context;
        this.paths = paths;
    }

    public Bitmap[] getBitmaps() {
        return bitmaps;
    }

    public String[] getPaths() {
        return paths;
    }

    public void setTextures(Context context, Bitmap[] bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }
}
