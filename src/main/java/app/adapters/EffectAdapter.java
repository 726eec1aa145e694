/*
 * Lists filter presets as selectable tiles, each with a preview, a name and an optional badge, and
 * keeps a single selected position. Binding picks the preview source from the preset's category. A
 * texture or light preset loads its TextureWaveEffect label through Glide, a duotone preset tints
 * a shared background drawable with the effect's two colours, and every other preset loads a
 * thumbnail keyed by its name. A click moves the selection, rebinds the old and new rows and tells
 * the EffectListener. For texture or light presets it also loads the label bitmap and hands it to
 * the shader as its texture.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EffectItemBinding;

import com.bumptech.glide.RequestBuilder;

import app.filter.ColorTintEffect;
import app.filter.TextureWaveEffect;

import com.bumptech.glide.request.target.CustomTarget;

import java.util.List;
import java.util.Locale;

import listeners.EffectListener;

import maa.vaporwave_editor_glitch_vhs_trippy.R;
import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.BitmapProcessor;
import app.jaltefen.utils.ColorFilters;
import app.jaltefen.utils.Fonts;
import app.jaltefen.utils.InterstitialAdManager;

import models.FilterPreset;

import shader.BaseShaderFilter;

import types.Category;

public class EffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<FilterPreset> items;
    /**
     * Set from the isEffectList constructor argument. It chooses which InterstitialAdManager
     * position test decides whether a row's badge is shown.
     */
    private final boolean labelMode;
    private final EffectListener listener;
    /**
     * Starts at 0, so the first preset shows as selected before any click. Only
     * EffectHolder.onClick changes it.
     */
    private int selectedPosition = 0;
    /**
     * Loaded once here and shared by every row. select and deselect only switch its style.
     */
    private final Typeface typeface;

    public EffectAdapter(boolean isEffectList, List<FilterPreset> filterList, Context mContext, EffectListener effectListener) {
        this.items = filterList;
        this.context = mContext;
        this.listener = effectListener;
        this.labelMode = isEffectList;
        this.typeface = Fonts.loadAvantGardeFont(mContext);
    }

    public void bindItem(EffectHolder holder, int position) {
        FilterPreset item = this.items.get(position);
        // The selected state is recomputed on every bind, because a recycled holder may still
        // carry the mark from an earlier row.
        if (this.selectedPosition == position) {
            holder.select();
        } else {
            holder.deselect();
        }
        // 0 and 8 are View.VISIBLE and View.GONE.
        holder.binding.badge.setVisibility(shouldShowLabel(position) ? 0 : 8);
        loadPreview(holder, item);
        holder.binding.name.setText(AppHelper.capitalize(item.getName()));
    }

    private boolean shouldShowLabel(int position) {
        return this.labelMode ? InterstitialAdManager.isTriplesUpTo24(position) : InterstitialAdManager.isQuadruplesUpTo396(position);
    }

    private void loadPreview(EffectHolder holder, FilterPreset item) {
        // Cancels any load still running on this recycled view, so a late result for an earlier
        // preset cannot land in it.
        com.bumptech.glide.Glide.with(this.context).clear(holder.binding.image);
        if (item.getCategory() == Category.TEXTURE || item.getCategory() == Category.LIGHT) {
            holder.binding.image.setScaleType(ImageView.ScaleType.FIT_XY);
            BaseShaderFilter shaderFilter = item.getFilter();
            if (shaderFilter instanceof TextureWaveEffect) {
                TextureWaveEffect effect = (TextureWaveEffect) shaderFilter;
                ((RequestBuilder) com.bumptech.glide.Glide.with(this.context).asBitmap().load(effect.getLabel()).placeholder(R.drawable.loading_more_ge)).into(holder.binding.image);
                // Removes a tint left behind when this holder last showed a duotone preset.
                holder.binding.image.clearColorFilter();
            }
        } else if (item.getCategory() == Category.DUOTUNE) {
            holder.binding.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BaseShaderFilter shaderFilter2 = item.getFilter();
            if (shaderFilter2 instanceof ColorTintEffect) {
                ColorTintEffect colorEffect = (ColorTintEffect) shaderFilter2;
                com.bumptech.glide.Glide.with(this.context).load(R.drawable.bg_filter).into(holder.binding.image);
                // The tint is built from the effect's two colours with a factor of 1.0f. It
                // replaces any filter the reused view had before.
                holder.binding.image.setColorFilter(ColorFilters.createTintFilter(colorEffect.getFirstColor(), colorEffect.getSecondColor(), 1.0f));
            }
        } else {
            holder.binding.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String name = item.getName();
            // The thumbnail key comes from the preset name, e.g. "Old Film" becomes "old_film".
            // Lowercasing uses the root locale.
            AppHelper.loadThumbnail(this.context, name.replace(" ", "_").toLowerCase(Locale.ROOT), holder.binding.image);
            holder.binding.image.clearColorFilter();
        }
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(EffectItemBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EffectHolder) holder, position);
    }

    public class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final EffectItemBinding binding;

        public EffectHolder(EffectItemBinding view) {
            super(view.getRoot());
            this.binding = view;
            view.getRoot().setOnClickListener(this);
            view.name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            view.name.setSelected(true);
            view.name.setSingleLine(true);
        }

        public void deselect() {
            this.binding.selectedMark.setVisibility(View.GONE);
            // Style 0 is Typeface.NORMAL; select uses 1, which is Typeface.BOLD.
            this.binding.name.setTypeface(EffectAdapter.this.typeface, 0);
        }

        public void select() {
            this.binding.selectedMark.setVisibility(View.VISIBLE);
            this.binding.name.setTypeface(EffectAdapter.this.typeface, 1);
        }

        @Override
        public void onClick(View view) {
            int pos = getBindingAdapterPosition();
            if (pos != -1) {
                // Clicking the row that is already selected skips the two rebinds. It still
                // notifies the listener and reloads the texture below.
                if (pos != EffectAdapter.this.selectedPosition) {
                    EffectAdapter effectAdapter = EffectAdapter.this;
                    // The old position is notified before selectedPosition changes, so both the
                    // previous row and the new row rebind and swap their selected state.
                    effectAdapter.notifyItemChanged(effectAdapter.selectedPosition);
                    EffectAdapter.this.selectedPosition = pos;
                    EffectAdapter effectAdapter2 = EffectAdapter.this;
                    effectAdapter2.notifyItemChanged(effectAdapter2.selectedPosition);
                }
                FilterPreset item = (FilterPreset) EffectAdapter.this.items.get(pos);
                EffectAdapter.this.listener.onEffectSelected(item, pos);
                BaseShaderFilter shaderFilter = item.getFilter();
                // This is the same category and type test that loadPreview uses, so only presets
                // whose preview came from a label get a texture loaded.
                if ((item.getCategory() == Category.TEXTURE || item.getCategory() == Category.LIGHT) && (shaderFilter instanceof TextureWaveEffect)) {
                    loadBitmap((TextureWaveEffect) shaderFilter);
                }
            }
        }

        private void loadBitmap(final TextureWaveEffect shader) {
            // The CustomTarget is not tied to a view, so recycling the row does not cancel this
            // load. onLoadCleared has nothing to release.
            com.bumptech.glide.Glide.with(EffectAdapter.this.context).asBitmap().load(shader.getLabel()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                    // The decoded bitmap is flipped vertically and wrapped in a one-element array
                    // before it is given to the shader along with the adapter's context.
                    Bitmap[] textures = {BitmapProcessor.flipVertical(bitmap)};
                    shader.setTextures(EffectAdapter.this.context, textures);
                }
            });
        }
    }
}
