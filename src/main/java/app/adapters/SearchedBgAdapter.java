/*
 * Shows image-search results as thumbnails loaded with Glide into the first image of a
 * DualImageBinding. The second image is shown while a load runs. On success the first image
 * switches to center-crop and is enabled, and the second image is hidden. Tapping an enabled row
 * sends its GoogleImageOutput to the ImageClickListener. Failures are logged and leave the row
 * disabled with the second image still visible. The adapter keeps the caller's list directly.
 */
package app.adapters;

import app.ui.binding.DualImageBinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ImageClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import maa.jaltefen.R;
import maa.jaltefen.utils.imageengine.GoogleImageOutput;

import java.util.List;

public class SearchedBgAdapter extends RecyclerView.Adapter<SearchedBgAdapter.SearchedBgViewHolder> {

    private final List<GoogleImageOutput> items;

    private final Context context;
    private final RequestOptions options;
    private final ImageClickListener listener;

    public SearchedBgAdapter(List<GoogleImageOutput> items, Context context, ImageClickListener listener) {
        this.items = items;
        this.context = context;
        // Built once and applied to every row's request, giving each the same 5000 ms timeout.
        this.options = new RequestOptions().timeout(5000);
        this.listener = listener;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<GoogleImageOutput> getItems() {
        return items;
    }

    @NonNull
    @Override
    public SearchedBgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DualImageBinding binding = DualImageBinding.inflate(LayoutInflater.from(context), parent, false);
        return new SearchedBgViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchedBgViewHolder holder, int position) {
        holder.bindImage(items.get(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchedBgViewHolder extends RecyclerView.ViewHolder {

        private final DualImageBinding binding;

        public SearchedBgViewHolder(DualImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindImage(GoogleImageOutput imageSearchOutput) {
            // Both views are reset on every bind, because a recycled holder may still be enabled
            // with its second image hidden from an earlier successful load.
            binding.firstImage.setEnabled(false);
            binding.secondImage.setVisibility(View.VISIBLE);
            // The gif_loader placeholder shows while loading. The options add the timeout, and the
            // thumbnail is decoded at 250x250 with no fade.
            Glide.with(context)
                    .load(imageSearchOutput.getThumbnailImageURL())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.gif_loader)
                    .apply(options)
                    .override(250, 250)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            // Logs the thumbnail URL with the exception, which may be null.
                            Log.e("SearchedBgAdapter", "Image load failed: " + imageSearchOutput.getThumbnailImageURL(), e);
                            return false; // Let Glide handle the error
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            binding.firstImage.setEnabled(true);
                            // The scale type is set only on success. A recycled holder keeps
                            // CENTER_CROP from then on, including while its placeholder shows.
                            binding.firstImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The second image is hidden only after a thumbnail has arrived. After
                            // a failure it stays visible.
                            binding.secondImage.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(binding.firstImage);

            binding.firstImage.setOnClickListener(v -> {
                // Skips taps while the holder is detached. The item sent is the one captured when
                // the row was bound.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onImageClick(imageSearchOutput);
            });

        }
    }
}
