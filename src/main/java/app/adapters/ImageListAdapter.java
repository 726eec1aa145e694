package app.adapters;

import S0.q_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DualImageBinding;

import com.bumptech.glide.k_2;

import i1.g_2;

import j1.c_2;
import j1.i_2;

import java.util.List;
import java.util.Locale;

import listeners.BackgroundChooserListener;

import app.jaltefen.utils.AppConstants;

/**
 * Shows image paths as previews. Each row keeps its overlay (secondImage) visible and its taps
 * ignored until its own preview has loaded. A tap on a loaded row then loads the item again and
 * passes the result to the listener.
 */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final i1.h_2 glideOptions;
    private final List<String> items;
    private final BackgroundChooserListener listener;

    public ImageListAdapter(Context context, List<String> list, BackgroundChooserListener backgroundChooserListener) {
        this.context = context;
        this.items = list;
        this.listener = backgroundChooserListener;
        // Built once here and applied to every row's preview load in loadImage and loadGif.
        this.glideOptions = (i1.h_2) ((i1.h_2) ((i1.h_2) new i1.h_2().n0(5000)).Z(250, 250)).i();
    }

    /**
     * Locale.ROOT keeps the check independent of the device language. Under a Turkish locale,
     * "PHOTO.GIF".toLowerCase() gives a dotless ı, so it would not match ".gif".
     */
    private boolean isGif(String str) {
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
            // The position is read when the click happens, not when the row is bound, so it
            // follows moves and removals.
            dualBinding.getRoot().setOnClickListener(view -> handleClick(getBindingAdapterPosition()));
        }

        private void handleClick(int position) {
            // -1 means the holder currently has no adapter position, for example while it is being
            // removed.
            if (ImageListAdapter.this.listener == null || ImageListAdapter.this.context == null || position == -1) {
                return;
            }
            final String str = (String) ImageListAdapter.this.items.get(position);
            // The item stays disabled until its preview has loaded
            if (this.itemView.isEnabled()) {
                // Animated GIFs are requested at 128x128 and everything else as a Bitmap at
                // ICON_SIZE. The early return makes sure only one of the two loads starts.
                if (ImageListAdapter.this.isGif(str)) {
                    ((k_2) ((k_2) com.bumptech.glide.b_2.t(ImageListAdapter.this.context).d().N0(str).f(S0.j_2.a)).i()).E0(new c_2<d1.c_2>(128, 128) {
                        @Override
                        public void onResourceReady(d1.c_2 resource, k1.d_2<? super d1.c_2> transition) {
                            ImageListAdapter.this.listener.onChooserError(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                    return;
                }
                int size = AppConstants.ICON_SIZE;
                ((k_2) com.bumptech.glide.b_2.t(ImageListAdapter.this.context).b().N0(str).i()).E0(new c_2<Bitmap>(size, size) {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, k1.d_2<? super Bitmap> transition) {
                        ImageListAdapter.this.listener.onBitmapLoaded(str, resource);
                    }
                });
            }
        }

        /**
         * Recycled holders keep their last state, so every bind restores the overlay and the
         * disabled flag before the new load starts.
         */
        void bind(String path) {
            this.binding.secondImage.setVisibility(0);
            this.binding.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the success callbacks in loadImage and loadGif enable the row again. After a
            // failed load the row stays disabled and the overlay stays visible.
            this.itemView.setEnabled(false);
            com.bumptech.glide.b_2.t(ImageListAdapter.this.context).e(this.binding.firstImage);
            if (ImageListAdapter.this.isGif(path)) {
                loadGif(path);
            } else {
                loadImage(path);
            }
        }

        /**
         * On failure the row stays disabled, so taps on it are ignored.
         */
        private void loadImage(String path) {
            ((k_2) com.bumptech.glide.b_2.t(ImageListAdapter.this.context).b().f(S0.j_2.a)).N0(path).a(ImageListAdapter.this.glideOptions).J0(new g_2<Bitmap>() {
                @Override
                public boolean onLoadFailed(q_2 exception, Object model, i_2<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, i_2<Bitmap> target, Q0.a_2 dataSource, boolean isFirstResource) {
                    ImageHolder.this.itemView.setEnabled(true);
                    ImageHolder.this.binding.secondImage.setVisibility(8);
                    return false;
                }
            }).H0(this.binding.firstImage);
        }

        /**
         * Same flow as loadImage, with the GIF as the loaded resource type.
         */
        private void loadGif(String path) {
            ((k_2) com.bumptech.glide.b_2.t(ImageListAdapter.this.context).d().f(S0.j_2.a)).N0(path).a(ImageListAdapter.this.glideOptions).J0(new g_2<d1.c_2>() {
                @Override
                public boolean onLoadFailed(q_2 exception, Object model, i_2<d1.c_2> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(d1.c_2 resource, Object model, i_2<d1.c_2> target, Q0.a_2 dataSource, boolean isFirstResource) {
                    ImageHolder.this.itemView.setEnabled(true);
                    ImageHolder.this.binding.secondImage.setVisibility(8);
                    return false;
                }
            }).H0(this.binding.firstImage);
        }
    }
}
