package app.imaging;

import render.BaseFilter;
import shader.BaseShaderFilter;
import render.PassFilter;
import render.RenderPipeline;

import cache.BitmapCache;
import cache.LruBitmapCache;

import bitmap.BitmapSource;

import style.StyleFilter;

import uri.UriSource;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.ezfilters.core.environment.RenderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility class to provide a fluent API for loading and applying image filters.
 */
public abstract class ImageLoader {

    /**
     * Base builder that sets up the render pipeline of a view.
     */
    public static abstract class RequestBuilder {
        /**
         * Raw list of BaseShaderFilter; render casts every element back, so adding any other type
         * fails there.
         */
        protected List filters = new ArrayList();
        protected Handler handler = new Handler(Looper.getMainLooper());
        protected String styleName;
        protected boolean useBorder;
        protected boolean useOutline;

        protected RequestBuilder() {
        }

        protected RequestBuilder addFilter(BaseShaderFilter filter) {
            // Null is ignored, and a filter already present by equals is not added twice or given
            // the cache again.
            if ((filter != null) && !filters.contains(filter)) {
                // Attaches the shared static cache before the filter joins the list.
                filter.setBitmapCache(bitmapCache);
                filters.add(filter);
            }
            return this;
        }

        /**
         * Sets the arguments of the style filter.
         */
        protected RequestBuilder setStyle(String styleName, boolean useBorder, boolean useOutline) {
            this.styleName = styleName;
            this.useBorder = useBorder;
            this.useOutline = useOutline;
            return this;
        }

        /**
         * Sets up the render pipeline of the view, clearing the previous one first.
         */
        public RenderPipeline apply(RenderView environment) {
            return render(environment, true);
        }

        public RenderPipeline render(RenderView environment, boolean reset) {
            RenderPipeline pipeline = environment.getRenderPipeline();
            // With reset false the existing filters stay and the ones below are appended after
            // them.
            if ((pipeline != null) && reset) {
                pipeline.clearFilters();
            }
            environment.setSource(createSource(environment));
            // Reread because setSource may have replaced or created the pipeline.
            pipeline = environment.getRenderPipeline();
            boolean requiresLayout = environment.setAspectRatio(getScale(environment), 0, 0);
            environment.requestRender();

            // If no pipeline exists nothing is started, yet layout is still requested and null is
            // returned.
            if (pipeline != null) {
                pipeline.prepare();
                // Order matters: PassFilter first, then the optional style filter, then shader
                // filters in insertion order.
                pipeline.addFilter(new PassFilter());

                if (this.useBorder || this.useOutline) {
                    StyleFilter styleFilter = new StyleFilter(this.styleName, this.useBorder, this.useOutline);
                    pipeline.addFilter(styleFilter);
                }

                for (Object filter : filters) {
                    pipeline.addShaderFilter((BaseShaderFilter) filter);
                }
                pipeline.start();
            }

            // Layout changes must run on the main thread
            if (requiresLayout) {
                handler.post(() -> environment.requestLayout());
            }
            return pipeline;
        }

        /**
         * Gets the aspect ratio of the source for the view.
         */
        public abstract float getScale(RenderView environment);

        /**
         * Creates the source filter for the request.
         */
        public abstract BaseFilter createSource(RenderView environment);
    }

    public static BitmapSource fromBitmap(Bitmap bitmap) {
        return new BitmapSource(bitmap);
    }

    public static UriSource fromUri(Uri uri) {
        return new UriSource(uri);
    }

    /**
     * Bitmap cache shared by all added filters, a quarter of the maximum heap.
     */
    private static BitmapCache bitmapCache =
            new LruBitmapCache((int) (Runtime.getRuntime().maxMemory() / 4));
}
