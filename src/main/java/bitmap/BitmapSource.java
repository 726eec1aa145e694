/*
 * Feeds a single bitmap into the render pipeline that ImageLoader.RequestBuilder builds. Once
 * enableRecord has been called, a VideoRecorder is added as one more output of that pipeline.
 */
package bitmap;

import android.graphics.Bitmap;

import app.imaging.ImageLoader;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.RenderView;

import recording.VideoRecorder;

import render.BaseFilter;
import render.BitmapInput;
import render.RenderPipeline;

import shader.BaseShaderFilter;

/**
 * Puts a bitmap through the filters into a view, and optionally records the view to a video.
 */
public class BitmapSource extends ImageLoader.RequestBuilder {
    private final Bitmap bitmap;
    private VideoRecorder recorder;

    public BitmapSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public BitmapSource addFilter(BaseShaderFilter filter) {
        super.addFilter(filter);
        return this;
    }

    /**
     * Must be called before render, because render is where the recorder gets attached.
     */
    public BitmapSource enableRecord(String outputPath, boolean recordVideo, boolean recordAudio) {
        recorder = new VideoRecorder(outputPath, recordVideo, recordAudio);
        return this;
    }

    @Override
    public RenderPipeline render(RenderView environment, boolean reset) {
        RenderPipeline pipeline = super.render(environment, reset);
        // No recorder is added when the base build returns no pipeline.
        if (pipeline != null && recorder != null) {
            pipeline.addOutput(recorder);
        }
        return pipeline;
    }

    @Override
    public float getScale(RenderView environment) {
        // Width over height as a float; for example 1920×1080 gives about 1.78, where int division
        // would give 1.
        return bitmap.getWidth() * 1.0f / bitmap.getHeight();
    }

    @Override
    public BaseFilter createSource(RenderView environment) {
        return new BitmapInput(bitmap);
    }
}
