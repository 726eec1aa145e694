/*
 * Lists images by path or URL as thumbnails with an optional badge and reports the tapped path and
 * position to a ThumbnailListener. A placeholder bitmap passed in at construction is scaled once
 * and set on each holder's image view. Each bind either shows that view (for a null path at
 * position 0) or loads the path into the thumbnail view with Glide, and shows the image view again
 * once the load ends. Recycled holders have their Glide request cleared, and clearItems empties
 * the list the adapter was given.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ImageItemBinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import listeners.ThumbnailListener;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.InterstitialAdManager;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> items;
    private final ThumbnailListener listener;
    private final Bitmap placeholder;
    /**
     * Filled lazily by getScaledPlaceholder and then reused by every holder.
     */
    private Bitmap scaledPlaceholder;

    public ThumbnailAdapter(Context swatchContext, ArrayList<String> paths, ThumbnailListener thumbnailListener, Bitmap placeholder) {
        this.context = swatchContext;
        this.items = paths;
        this.listener = thumbnailListener;
        this.placeholder = placeholder;
    }

    // Scaled once and cached
    private Bitmap getScaledPlaceholder() {
        if (this.scaledPlaceholder == null && this.placeholder != null) {
            // Stays null when no placeholder was given, and holders then receive a null bitmap.
            this.scaledPlaceholder = BitmapProcessor.resizeToFit(this.placeholder, 250);
        }
        return this.scaledPlaceholder;
    }

    public void clearItems() {
        // This empties the caller's own list, because it is stored by reference. It notifies only
        // when there was something to remove.
        if (!this.items.isEmpty()) {
            this.items.clear();
            notifyDataSetChanged();
        }
    }

    public void bindItem(ThumbnailHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(ImageItemBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    public void clearImage(ThumbnailHolder holder) {
        super.onViewRecycled(holder);
        // Cancels the thumbnail load, so a request started for an earlier row neither fills the
        // reused view nor runs its listener.
        Glide.with(this.context).clear(holder.binding.thumbnail);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ThumbnailHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        clearImage((ThumbnailHolder) holder);
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        private final ImageItemBinding binding;

        public ThumbnailHolder(ImageItemBinding view) {
            super(view.getRoot());
            this.binding = view;
            // Set once per holder. The image view keeps the scaled placeholder for its whole life,
            // and bind only toggles its visibility.
            view.image.setImageBitmap(ThumbnailAdapter.this.getScaledPlaceholder());
            view.image.setVisibility(View.INVISIBLE);
            view.progress.setVisibility(View.GONE);
            this.itemView.setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                if (pos != -1) {
                    // At position 0 the path may be null, and it is passed to the listener
                    // unchanged.
                    ThumbnailAdapter.this.listener.onThumbnailSelected((String) ThumbnailAdapter.this.items.get(pos), pos);
                }
            });
        }

        public void bind(int position) {
            String url = (String) ThumbnailAdapter.this.items.get(position);
            // 0 and 8 are View.VISIBLE and View.GONE.
            this.binding.badge.setVisibility(InterstitialAdManager.isTriplesUpTo60(position) ? 0 : 8);
            // A null entry is treated as the placeholder slot only at position 0. A null at any
            // other position still goes to Glide.
            if (position == 0 && url == null) {
                this.binding.image.setVisibility(View.VISIBLE);
                this.binding.thumbnail.setImageDrawable(null);
                return;
            }
            this.binding.image.setVisibility(View.INVISIBLE);
            // The image view stays hidden while loading and is shown again in both callbacks.
            // Returning false leaves Glide's default handling of the result on thumbnail.
            Glide.with(ThumbnailAdapter.this.context).asBitmap().load(url).placeholder(R.drawable.loading_more_ge).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException loadException, Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                    ThumbnailHolder.this.binding.image.setVisibility(View.VISIBLE);
                    return false;
                }

                @Override
                public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                    ThumbnailHolder.this.binding.image.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(this.binding.thumbnail);
        }
    }
}
