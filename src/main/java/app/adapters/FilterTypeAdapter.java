/*
 * Lists every Category enum constant as a text row and reports the tapped constant together with
 * its position. The array from Category.values() fixes the rows to the enum's declaration order.
 * The same array maps a click position back to its constant, so rows and callbacks always agree.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FilterTypeBinding;

import listeners.FilterTypeListener;

import app.jaltefen.utils.AppHelper;

import types.Category;

public class FilterTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Filled once. Its length is the item count, and nothing changes it after construction.
     */
    private final Category[] filterTypes = Category.values();
    private final FilterTypeListener listener;

    public FilterTypeAdapter(Context context, FilterTypeListener filterListener) {
        this.context = context;
        this.listener = filterListener;
    }

    public void bindItem(FilterTypeHolder holder, int position) {
        holder.setType(this.filterTypes[position]);
    }

    @Override
    public FilterTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterTypeHolder(FilterTypeBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.filterTypes.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FilterTypeHolder) holder, position);
    }

    public class FilterTypeHolder extends RecyclerView.ViewHolder {
        private final FilterTypeBinding binding;

        public FilterTypeHolder(FilterTypeBinding view) {
            super(view.getRoot());
            this.binding = view;
            // The position is read at click time, since a recycled holder may now show another
            // row. Taps at -1 (RecyclerView.NO_POSITION) are ignored.
            view.getRoot().setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                if (pos != -1) {
                    // The listener gets both the enum constant and its index in the same values()
                    // order.
                    FilterTypeAdapter.this.listener.onFilterTypeSelected(FilterTypeAdapter.this.filterTypes[pos], pos);
                }
            });
        }

        public void setType(Category type) {
            // The enum text is lowercased with the root locale before AppHelper.capitalize is
            // applied.
            this.binding.label.setText(AppHelper.capitalize(type.toString().toLowerCase(Locale.ROOT)));
        }
    }
}
