// Stands in for EZFilter's core.environment.IFitView (cn.ezandroid.ezfilter; the app's copy names it RenderView):
// a view that shows a render pipeline.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment;

import render.BaseFilter;
import render.RenderPipeline;

public interface RenderView {
    RenderPipeline getRenderPipeline();

    void setSource(BaseFilter source);

    boolean setAspectRatio(float ratio, int width, int height);

    void requestRender();

    void requestLayout();
}
