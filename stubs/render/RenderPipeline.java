// Stands in for EZFilter's core.RenderPipeline (cn.ezandroid.ezfilter; the app names it render.RenderPipeline).
// GL does not run here, so output stops at this pipeline: it keeps its start point, filters and outputs in
// order, and a capture hands back the start point's bitmap unchanged (scaled to the asked size).
package render;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class RenderPipeline {
    private BaseFilter source;
    private final List<BaseFilter> filters = new ArrayList<>();
    private final List<BaseFilter> outputs = new ArrayList<>();
    private int width;
    private int height;

    public void setSource(BaseFilter source) {
        this.source = source;
    }

    public BaseFilter getSource() {
        return source;
    }

    public void prepare() {
    }

    public void start() {
    }

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    public void addShaderFilter(PassFilter filter) {
        filters.add(filter);
    }

    public void removeFilter(BaseFilter filter) {
        filters.remove(filter);
    }

    public void clearFilters() {
        filters.clear();
    }

    public List<BaseFilter> getFilters() {
        return filters;
    }

    public void addOutput(BaseFilter output) {
        outputs.add(output);
    }

    public List<BaseFilter> getOutputs() {
        return outputs;
    }

    public void setRenderSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void capture(BitmapOutput.BitmapOutputCallback callback, int width, int height, boolean quality) {
        Bitmap bitmap = (source instanceof BitmapInput) ? ((BitmapInput) source).getBitmap() : null;
        if (bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } else if (bitmap != null) {
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        callback.bitmapOutput(bitmap);
    }
}
