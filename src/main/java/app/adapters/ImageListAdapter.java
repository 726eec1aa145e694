/*
 * Lists background images or animated GIFs by path and reports a tapped item to the
 * BackgroundChooserListener as either an animated or a static background. Each bind disables the
 * row, shows secondImage and starts a preview load with the shared options. Only when the preview
 * arrives is the row enabled and secondImage hidden. A click on an enabled row starts a second
 * Glide load, typed by the ".gif" suffix, and passes its result to the listener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.binding.DualImageBinding;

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

import java.util.List;
import java.util.Locale;

import listeners.BackgroundChooserListener;

import app.jaltefen.utils.DisplayDimens;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final RequestOptions glideOptions;
    private final List<String> items;
    private final BackgroundChooserListener listener;

    public ImageListAdapter(Context context, List<String> list, BackgroundChooserListener backgroundChooserListener) {
        this.context = context;
        this.items = list;
        this.listener = backgroundChooserListener;
        // Shared by every preview load: a 5000 ms timeout, a 250x250 decode size and no crossfade
        // animation.
        this.glideOptions = new RequestOptions().timeout(5000).override(250, 250).dontAnimate();
    }

    private boolean isGif(String str) {
        // The suffix test ignores case by lowercasing with the root locale, so "a.GIF" counts as a
        // GIF.
        return str.toLowerCase(Locale.ROOT).endsWith(".gif");
    }

    public void bindItem(ImageHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(DualImageBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageHolder) holder, position);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private final DualImageBinding binding;

        ImageHolder(DualImageBinding dualBinding) {
            super(dualBinding.getRoot());
            this.binding = dualBinding;
            dualBinding.getRoot().setOnClickListener(view -> handleClick(getBindingAdapterPosition()));
        }

        private void handleClick(int position) {
            // Drops the tap if there is no listener, no context, or the position is -1
            // (RecyclerView.NO_POSITION).
            if (ImageListAdapter.this.listener == null || ImageListAdapter.this.context == null || position == -1) {
                return;
            }
            final String str = (String) ImageListAdapter.this.items.get(position);
            // The item stays disabled until its preview has loaded
            if (this.itemView.isEnabled()) {
                // Animated GIFs are requested at 128x128 and everything else as a Bitmap at
                // DisplayDimens.smallSize. The early return makes sure only one of the two loads starts.
                if (ImageListAdapter.this.isGif(str)) {
                    // The GIF is cached on disk and fitted inside its 128x128 target before it is
                    // delivered.
                    Glide.with(ImageListAdapter.this.context).asGif().load(str).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(new CustomTarget<GifDrawable>(128, 128) {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
                            ImageListAdapter.this.listener.onAnimateBackgroundSelected(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                    return;
                }
                // Static images are requested square, using DisplayDimens.smallSize for both
                // sides.
                int size = DisplayDimens.smallSize;
                Glide.with(ImageListAdapter.this.context).asBitmap().load(str).dontAnimate().into(new CustomTarget<Bitmap>(size, size) {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The listener receives both the source path and the decoded bitmap.
                        ImageListAdapter.this.listener.onStaticBackgroundSelected(str, resource);
                    }
                });
            }
        }

        void bind(String path) {
            // Every bind resets the row to its loading state, because holders are reused. The
            // preview listener undoes this once the image arrives.
            this.binding.secondImage.setVisibility(View.VISIBLE);
            this.binding.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.itemView.setEnabled(false);
            // Cancels an earlier row's request on this recycled view before the new request
            // starts.
            Glide.with(ImageListAdapter.this.context).clear(this.binding.firstImage);
            if (ImageListAdapter.this.isGif(path)) {
                loadGif(path);
            } else {
                loadImage(path);
            }
        }

        private void loadImage(String path) {
            Glide.with(ImageListAdapter.this.context).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(path).apply(ImageListAdapter.this.glideOptions).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                    // Returning false keeps Glide's default failure handling. The row stays
                    // disabled with secondImage showing, so taps on it are ignored.
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    ImageHolder.this.itemView.setEnabled(true);
                    ImageHolder.this.binding.secondImage.setVisibility(View.GONE);
                    // Returning false lets Glide still put the bitmap into firstImage after the
                    // row is enabled.
                    return false;
                }
            }).into(this.binding.firstImage);
        }

        /**
         * Works like loadImage but decodes the file as a GifDrawable, so the preview animates.
         */
        private void loadGif(String path) {
            Glide.with(ImageListAdapter.this.context).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).load(path).apply(ImageListAdapter.this.glideOptions).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, @NonNull Target<GifDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull GifDrawable resource, @NonNull Object model, Target<GifDrawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    ImageHolder.this.itemView.setEnabled(true);
                    ImageHolder.this.binding.secondImage.setVisibility(View.GONE);
                    return false;
                }
            }).into(this.binding.firstImage);
        }
    }
}
