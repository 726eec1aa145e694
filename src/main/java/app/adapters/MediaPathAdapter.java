/*
 * Shows media files from a list of path strings. Glide decodes a path as a GIF when it ends in
 * ".gif", ignoring case, and as a bitmap otherwise. Binding loads a 250x250 preview and enables
 * the row only after that load succeeds. A tap loads the same path again into a custom target that
 * hands the result to the MediaLoadListener: a GifDrawable at 128x128, or a Bitmap at
 * DisplayDimens.smallSize together with its path. The preview options are built once and shared by
 * all rows.
 */
package app.adapters;

import app.ui.binding.DualImageBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import listeners.MediaLoadListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import maa.jaltefen.R;
import app.jaltefen.utils.DisplayDimens;

import java.util.List;
import java.util.Locale;

public class MediaPathAdapter extends RecyclerView.Adapter<MediaPathAdapter.MediaPathViewHolder> {

    private final List<String> paths;
    private final Context context;
    /**
     * The inner targets read this listener when a tap's load finishes. The click handler ignores
     * taps while it is null.
     */
    final MediaLoadListener listener;

    private final RequestOptions options;

    public MediaPathAdapter(Context context, List<String> paths, MediaLoadListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        // These options give every preview the same timeout, error image, no animation and 250x250
        // size.
        options = new RequestOptions()
                .timeout(5000)
                .error(R.drawable.null_image)
                .dontAnimate()
                .override(250, 250);
    }

    @NonNull
    @Override
    public MediaPathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DualImageBinding binding = DualImageBinding.inflate(LayoutInflater.from(context), parent, false);
        return new MediaPathViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaPathViewHolder holder, int position) {
        // No position is passed in; loadMedia reads the holder's binding adapter position itself
        // and leaves the row unloaded if that is NO_POSITION.
        holder.loadMedia();
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class MediaPathViewHolder extends RecyclerView.ViewHolder {
        private final DualImageBinding binding;

        MediaPathViewHolder(DualImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The root starts disabled, and a disabled view performs no clicks, so taps before a
            // preview has loaded do nothing.
            binding.getRoot().setEnabled(false);

            // This handler is registered once per holder. It reads the position at tap time, so it
            // always uses the path of the row's current item.
            binding.getRoot().setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                // The tap is dropped when the holder is detached or there is no listener or
                // context to deliver the result.
                if (pos == RecyclerView.NO_POSITION || listener == null || context == null) return;
                String path = paths.get(pos);

                // Locale.ROOT keeps lowercasing independent of the device language, so "Clip.GIF"
                // is also taken as a GIF.
                if (path.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                    Glide.with(context)
                            .asGif()
                            .load(path)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.null_image)
                            .dontAnimate()
                            .into(new GifFrameTarget(MediaPathViewHolder.this, 128, 128));
                } else {
                    Glide.with(context)
                            .asBitmap()
                            .load(path)
                            .error(R.drawable.null_image)
                            .dontAnimate()
                            .into(new BitmapTarget(MediaPathViewHolder.this, DisplayDimens.smallSize, DisplayDimens.smallSize, path));
                }
            });
        }

        /**
         * Loads the preview for the holder's current item. It returns early on NO_POSITION or a
         * null context.
         */
        void loadMedia() {
            int pos = getBindingAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            String path = paths.get(pos);
            if (context == null) return;
            // A recycled holder may still be enabled from its previous item, so the row is
            // disabled again until the new preview arrives.
            binding.getRoot().setEnabled(false);

            if (path.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                Glide.with(context)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .load(path)
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                // Only a successful load enables the row. A failure shows the
                                // error image and leaves the row disabled.
                                binding.getRoot().setEnabled(true);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                                // Returning false lets Glide show the error drawable set in the
                                // shared options.
                                return false;
                            }
                        })
                        .into(binding.firstImage);
            } else {
                Glide.with(context)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(options)
                        .load(path)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                binding.getRoot().setEnabled(true);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(binding.firstImage);
            }
        }

        @SuppressWarnings("unused")
        class BitmapTarget extends CustomTarget<Bitmap> {
            final MediaPathViewHolder holder;
            final String path;

            BitmapTarget(MediaPathViewHolder holder, int width, int height, String path) {
                super(width, height);
                this.holder = holder;
                this.path = path;
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The path is passed along with the decoded bitmap so the listener knows which
                // file it came from.
                listener.onStaticStickerSelected(path, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // no-op
            }
        }

        @SuppressWarnings("unused")
        class GifFrameTarget extends CustomTarget<GifDrawable> {
            final MediaPathViewHolder holder;

            GifFrameTarget(MediaPathViewHolder holder, int width, int height) {
                super(width, height);
                this.holder = holder;
            }

            @Override
            public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                // The decoded GifDrawable itself is handed to the listener.
                listener.onAnimatedStickerSelected(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // no-op
            }
        }

    }
}
