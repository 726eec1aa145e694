/*
 * Shows one icon per FontItem from FontCatalog and reports each tap by its position only. The
 * catalog list is copied into items when the adapter is built. onCreateViewHolder inflates an
 * OverlayImageBinding for each row, and binding sets that row's drawable from the item's icon
 * resource.
 */
package app.adapters;

import com.blankj.utilcode.util.ResourceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.OverlayImageBinding;

import java.util.ArrayList;
import java.util.List;

import listeners.CategoryListener;

import app.jaltefen.utils.FontCatalog;

import models.FontItem;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final CategoryListener listener;
    /**
     * The copy is taken at construction, so later changes to the catalog list are not seen.
     * Because the listener gets only a position, the caller must index the same order.
     */
    private final List<FontItem> items = new ArrayList(FontCatalog.getFonts());

    public CategoryAdapter(Context mContext, CategoryListener listener) {
        this.context = mContext;
        this.listener = listener;
    }

    public void bindItem(CategoryHolder holder, int position) {
        holder.setCategory(this.items.get(position));
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(OverlayImageBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryHolder) holder, position);
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        private final OverlayImageBinding binding;

        public CategoryHolder(OverlayImageBinding view) {
            super(view.getRoot());
            this.binding = view;
            // The handler is set once per holder and reads the position at click time, because a
            // recycled holder can show a different item. A position of -1
            // (RecyclerView.NO_POSITION) means the holder is not bound to a row, so the tap is
            // dropped.
            view.image.setOnClickListener(v -> {
                int pos = getAbsoluteAdapterPosition();
                if (pos != -1) {
                    CategoryAdapter.this.listener.onItemClick(pos);
                }
            });
        }

        void setCategory(FontItem category) {
            this.binding.image.setImageDrawable(ResourceUtils.getDrawable(category.getIconRes()));
        }
    }
}
