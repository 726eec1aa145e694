// Stands in for EZFilter's core.environment.TextureFitView (cn.ezandroid.ezfilter). No GL runs: the view keeps its
// pipeline, scale type and render mode, and draws nothing; output stops at the pipeline.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import render.BaseFilter;
import render.RenderPipeline;

public class TextureFitView extends TextureView implements RenderView {
    private final FitViewHelper helper = new FitViewHelper();

    public TextureFitView(Context context) {
        super(context);
    }

    public TextureFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RenderPipeline getRenderPipeline() {
        return helper.pipeline;
    }

    @Override
    public void setSource(BaseFilter source) {
        helper.setSource(source);
    }

    @Override
    public boolean setAspectRatio(float ratio, int width, int height) {
        return helper.setAspectRatio(ratio);
    }

    /**
     * The body is empty in this stub, so nothing draws; the library's view asks its GL thread for
     * a render.
     */
    @Override
    public void requestRender() {
    }

    /**
     * The mode is only stored; no GL thread reads it.
     */
    public void setRenderMode(int renderMode) {
        helper.renderMode = renderMode;
    }

    public int getRenderMode() {
        return helper.renderMode;
    }

    public void setScaleType(FitViewHelper.ScaleType scaleType) {
        helper.scaleType = scaleType;
    }

    public FitViewHelper.ScaleType getScaleType() {
        return helper.scaleType;
    }
}
