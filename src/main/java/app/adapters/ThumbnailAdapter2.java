/*
 * Shows thumbnail bitmaps from a list of ThumbnailItem. A tap reports the item and its position to
 * the ThumbnailClickListener. Each holder registers itself as the click handler once, at creation,
 * and reads its position when tapped, so the reported item matches the row's current index.
 */
package app.adapters;

import app.ui.binding.ThumbnailItemBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import model.ThumbnailItem;

import java.util.ArrayList;

import listeners.ThumbnailClickListener;

public class ThumbnailAdapter2 extends RecyclerView.Adapter<ThumbnailAdapter2.ThumbnailViewHolder> {

    private final ArrayList<ThumbnailItem> thumbnails;
    private final ThumbnailClickListener listener;
    private final Context context;

    public ThumbnailAdapter2(Context context, ArrayList<ThumbnailItem> thumbnails, ThumbnailClickListener listener) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ThumbnailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ThumbnailItemBinding binding = ThumbnailItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new ThumbnailViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailViewHolder holder, int position) {
        holder.setThumbnail(thumbnails.get(position));
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    public class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ThumbnailItemBinding binding;

        public ThumbnailViewHolder(ThumbnailItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        void setThumbnail(ThumbnailItem item) {
            // Clears the image when the bitmap is null, so a recycled holder does not keep showing
            // the previous item's bitmap.
            if (item.getBitmap() != null)
                binding.thumbnail.setImageBitmap(item.getBitmap());
            else
                binding.thumbnail.setImageDrawable(null);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time. Taps are ignored when the holder is detached
            // (NO_POSITION) or no listener was given.
            int bindPosition = getBindingAdapterPosition();
            if (bindPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onThumbnailClick(thumbnails.get(bindPosition), bindPosition);
            }
        }
    }
}
