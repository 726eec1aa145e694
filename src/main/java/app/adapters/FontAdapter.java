/*
 * Shows one row per font file name, each drawn in its own typeface, and reports the tapped name
 * and position to an optional SelectionListener. The ScrollOrientation given at construction picks
 * one of two layouts in onCreateViewHolder. Both layouts hand FontHolder a PlaceHolderTextStyle to
 * style, so binding and clicks work the same either way.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.FontItemBinding;
import app.ui.binding.PlaceholderTextBinding;

import java.util.List;

import listeners.SelectionListener;

import maa.vaporwave_editor_glitch_vhs_trippy.ui.views.richtext.PlaceHolderTextStyle;
import app.jaltefen.utils.Fonts;

import app.types.ScrollOrientation;

public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> items;
    private final SelectionListener listener;
    /**
     * Only VERTICAL selects the placeholder-text layout. Any other value uses the font item
     * layout.
     */
    private final ScrollOrientation orientation;

    public FontAdapter(ScrollOrientation layoutOrientation, Context context, List<String> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.orientation = layoutOrientation;
    }

    public void bindItem(FontHolder holder, int position) {
        holder.setFont(this.items.get(position));
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Every holder comes from the same branch, because orientation is final and viewType is
        // not used.
        if (this.orientation == ScrollOrientation.VERTICAL) {
            PlaceholderTextBinding binding = PlaceholderTextBinding.inflate(inflater, parent, false);
            return new FontHolder(binding.placeholderText, binding.getRoot());
        }
        FontItemBinding binding2 = FontItemBinding.inflate(inflater, parent, false);
        return new FontHolder(binding2.label, binding2.getRoot());
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FontHolder) holder, position);
    }

    /**
     * Font names are prefixed with the "fonts/" folder, so "a.ttf" becomes "fonts/a.ttf".
     */
    private String fontPath(String text) {
        return "fonts/" + text;
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final PlaceHolderTextStyle label;

        public FontHolder(PlaceHolderTextStyle place, View mView) {
            super(mView);
            this.label = place;
            mView.setOnClickListener(this);
        }

        public void setFont(String url) {
            // A typeface is loaded through Fonts.loadFont on every bind. This adapter keeps no
            // cache of its own.
            Typeface font = Fonts.loadFont(FontAdapter.this.context, FontAdapter.this.fontPath(url));
            this.label.setTypeface(font);
        }

        @Override
        public void onClick(View view) {
            int pos = getBindingAdapterPosition();
            // The listener may be null, in which case taps do nothing. A position of -1
            // (RecyclerView.NO_POSITION) also drops the tap.
            if (pos != -1 && FontAdapter.this.listener != null) {
                FontAdapter.this.listener.onItemSelected((String) FontAdapter.this.items.get(pos), pos);
            }
        }
    }
}
