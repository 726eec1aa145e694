// Stands in for EZFilter's core.environment.FitViewHelper (cn.ezandroid.ezfilter): the fit views' shared
// pipeline, aspect ratio and scale type.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment;

import render.BaseFilter;
import render.RenderPipeline;

public class FitViewHelper {
    public enum ScaleType {
        FIT_CENTER, CENTER_CROP
    }

    RenderPipeline pipeline;
    float aspectRatio;
    ScaleType scaleType = ScaleType.FIT_CENTER;
    int renderMode;

    void setSource(BaseFilter source) {
        if (pipeline == null) {
            pipeline = new RenderPipeline();
        }
        pipeline.setSource(source);
    }

    boolean setAspectRatio(float ratio) {
        boolean changed = ratio != aspectRatio;
        aspectRatio = ratio;
        return changed;
    }
}
