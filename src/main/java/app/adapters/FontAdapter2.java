/*
 * Shows text style presets as preview rows. Each row's preview gets stroke, background, text
 * colour, shadow and typeface from a TextStyleProperties. Tapping a row reports that style and its
 * position to the FontClickListener. When the adapter is built with animateFirst, the first bind
 * of position 0 plays a shake once, and the flag is then cleared so later rebinds do not repeat
 * it.
 */
package app.adapters;

import app.ui.binding.FontItemBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listeners.FontClickListener;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import maa.jaltefen.utils.models.TextStyleProperties;

import app.jaltefen.utils.Fonts;

public class FontAdapter2 extends RecyclerView.Adapter<FontAdapter2.FontViewHolder> {

    private final ArrayList<TextStyleProperties> styles;
    private final FontClickListener listener;
    private final Context context;
    /**
     * This flag is not final because onBindViewHolder clears it after the single shake.
     */
    private boolean animateFirst;

    public FontAdapter2(boolean animateFirst, Context context, ArrayList<TextStyleProperties> styles, FontClickListener listener) {
        this.context = context;
        this.styles = styles;
        this.listener = listener;
        this.animateFirst = animateFirst;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FontItemBinding binding = FontItemBinding.inflate(LayoutInflater.from(context), parent, false);
        return new FontViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        // Example: with animateFirst true, binding position 0 shakes that row and clears the flag.
        // Scrolling away and back rebinds position 0 with the flag false, so there is no second
        // shake.
        if (animateFirst && position == 0) {
            YoYo.with(Techniques.Shake).playOn(holder.itemView);
            animateFirst = false;
        }
        holder.applyStyle(styles.get(position));
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    public class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final FontItemBinding binding;

        public FontViewHolder(FontItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The holder is its own click handler and registers once, at creation, so rebinding
            // never adds more listeners.
            binding.getRoot().setOnClickListener(this);
        }

        void applyStyle(TextStyleProperties style) {
            binding.preview.setStrokeColor(style.getTextStrokeColor());
            // The cast drops the fraction, so a stroke width of 2.7 becomes 2.
            binding.preview.setStrokeWidth((int) style.getTextStrokeWidth());
            binding.preview.setBackgroundColor(style.getTextBackgroundColor());
            binding.preview.setTextColor(style.getTextColor());
            binding.preview.setShadowLayer(style.getTextShadowRadius(),style.getTextShadowDx(),style.getTextShadowDy(),style.getTextShadowColor());
            // The style's font name is prefixed with "fonts/" before it is passed to
            // Fonts.loadFont.
            binding.preview.setTypeface(Fonts.loadFont(context,"fonts/"+style.getTextFont()));
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than bind time, so a moved row reports its
            // current index. NO_POSITION means the holder is detached and the tap is ignored.
            int bindPosition = getBindingAdapterPosition();
            if (bindPosition != RecyclerView.NO_POSITION && listener != null) {
                listener.onFontClick(styles.get(bindPosition), bindPosition);
            }
        }
    }
}
