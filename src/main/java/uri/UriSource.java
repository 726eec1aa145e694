/*
 * A request builder that feeds a video from a Uri into the filter pipeline. getScale reads the
 * video's metadata to give its aspect ratio. createSource builds the VideoInput that plays the
 * video, handing it the ready listener.
 */
package uri;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.imaging.ImageLoader;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.RenderView;

import render.BaseFilter;
import render.VideoInput;

import shader.BaseShaderFilter;

/**
 * Plays a video through the filters into a view.
 */
public class UriSource extends ImageLoader.RequestBuilder {
    private final Uri uri;
    private MediaPlayer.OnPreparedListener readyListener;

    public UriSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public UriSource addFilter(BaseShaderFilter filter) {
        super.addFilter(filter);
        return this;
    }

    /**
     * Must be set before createSource runs, because the listener is passed to VideoInput only when
     * it is built.
     */
    public UriSource onReady(MediaPlayer.OnPreparedListener listener) {
        this.readyListener = listener;
        return this;
    }

    @Override
    public float getScale(RenderView environment) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(((View) environment).getContext(), uri);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            float ratio = Float.parseFloat(width) / Float.parseFloat(height);
            // A 90 or 270 degree rotation swaps the sides: a 1920x1080 video rotated 90 degrees
            // gives 1080/1920 = 0.5625.
            return ("90".equals(rotation) || "270".equals(rotation)) ? 1 / ratio : ratio;
        } catch (RuntimeException e) {
            return 1f;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public BaseFilter createSource(RenderView environment) {
        return new VideoInput(((View) environment).getContext(), uri, readyListener);
    }
}
