/*
 * Binds a list of PhotoItem to grid cells. Each cell inflates my_creation_item and Glide loads the
 * item's Uri into its thumbnail. A tap looks the item up again at the cell's current position
 * before calling the listener.
 */
package app.ui.utils.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.ui.utils.PhotoItem;
import maa.vaporwave_editor_glitch_vhs_trippy.R;

/**
 * The grid of MyCreations' lists: a thumbnail of each saved file (a picture, a GIF's or a video's
 * first frame). A tap reports the item's view type, its Uri and its position.
 */
public class MyCreationsAdapter extends RecyclerView.Adapter<MyCreationsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int type, Uri uri, int position);
    }

    /**
     * The caller's own list object is kept, not a copy, so the rows follow whatever the caller
     * changes in that list.
     */
    public final ArrayList<PhotoItem> items;
    private final Context context;
    private final OnItemClickListener listener;

    public MyCreationsAdapter(Context context, ArrayList<PhotoItem> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches the cell itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.my_creation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Uri uri = items.get(position).uri;
        // Glide replaces any earlier load on this recycled view, so an old item's picture does not
        // finish into a cell rebound to another item.
        Glide.with(holder.thumbnail).load(uri).into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, not captured at bind, so after inserts or removals
            // the listener gets the item now in this cell. NO_POSITION (item gone or layout
            // pending) drops the tap. The type is 0 because getItemViewType is not overridden.
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder.getItemViewType(), items.get(current).uri, current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.creationThumbnail);
        }
    }
}
