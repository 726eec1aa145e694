/*
 * Shows image-search results as a list of thumbnails. Each row loads the result's thumbnail URL
 * with Glide into the first image of a DualImageBinding. Tapping a row whose thumbnail has loaded
 * passes that row's GoogleImageOutput to the ImageClickListener. The adapter keeps the list the
 * caller passed in, so changes to it only appear after the caller notifies the adapter. Every
 * row's request shares one RequestOptions with a 5000 ms timeout.
 */
package app.adapters;

import app.ui.binding.DualImageBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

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

import java.util.ArrayList;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    private final ArrayList<GoogleImageOutput> items;

    private final Context context;
    private final RequestOptions options;
    private final ImageClickListener listener;

    public BackgroundAdapter(ArrayList<GoogleImageOutput> items, Context context, ImageClickListener listener) {
        this.items = items;
        this.context = context;
        // Built once in the constructor and applied to every row's request, so all thumbnails
        // share the same 5000 ms timeout.
        this.options = new RequestOptions().timeout(5000);
        this.listener = listener;
    }
    /**
     * Returns the backing list itself, so edits made through it change what the adapter shows once
     * it is notified.
     */
    public ArrayList<GoogleImageOutput> getItems() {
        return items;
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DualImageBinding binding = DualImageBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BackgroundViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        // Rebinding a recycled holder starts a new Glide request into the same ImageView, which
        // replaces the request left from the row's earlier item.
        holder.bindImage(items.get(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {

        private final DualImageBinding binding;

        public BackgroundViewHolder(DualImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bindImage(GoogleImageOutput imageSearchOutput) {
            // The view starts disabled because a disabled view performs no clicks. Taps on a row
            // do nothing until its thumbnail has loaded, and a failed load keeps the row disabled.
            binding.firstImage.setEnabled(false);
            // This white fill sits behind the placeholder and error drawables, whatever their size
            // after scaling.
            binding.firstImage.setBackgroundColor(Color.WHITE);

            // The thumbnail is decoded at 250x250. DiskCacheStrategy.ALL caches both the fetched
            // data and the resized result, so rebinding the same URL can skip the network.
            Glide.with(context)
                    .load(imageSearchOutput.getThumbnailImageURL())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(options)
                    .placeholder(R.drawable.background_placeholder)
                    .error(R.drawable.null_image)
                    .override(250, 250)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            // The view is enabled only on success, which is what makes the click
                            // listener below take effect.
                            binding.firstImage.setEnabled(true);
                            // Returning false lets Glide still put the drawable into the
                            // ImageView.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide show the null_image error drawable.
                            return false;
                        }
                    })
                    .into(binding.firstImage);

            binding.firstImage.setOnClickListener(v -> {
                // This check skips taps while the holder is not at an adapter position. The item
                // sent is the one captured when the row was bound.
                if (getAbsoluteAdapterPosition() != RecyclerView.NO_POSITION)
                    listener.onImageClick(imageSearchOutput);
            });

        }
    }
}
