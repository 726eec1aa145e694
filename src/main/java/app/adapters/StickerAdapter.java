/*
 * Lists the stickers placed on a StickerView, each row with a flipped preview, a lock toggle and a
 * delete button. The adapter shares its list with the caller and keeps it in step with the
 * StickerView. Deleting a row also removes that sticker from the view and redraws it, and an
 * emptied list triggers the StickerEmptyListener. insertItem only adds to the list and notifies
 * the RecyclerView; it does not touch the StickerView.
 */
package app.adapters;

import app.ui.binding.ImageGridBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ResourceUtils;

import java.util.List;

import maa.jaltefen.R;
import maa.jaltefen.ui.views.sticker.Sticker;
import maa.jaltefen.ui.views.sticker.StickerView;

import listeners.StickerEmptyListener;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private final List<Sticker> items;

    private final Context context;
    private final StickerView view;
    private final StickerEmptyListener listener;

    public StickerAdapter(Context context, List<Sticker> items, StickerView view, StickerEmptyListener listener) {
        this.context = context;
        this.items = items;
        this.view = view;
        this.listener = listener;
    }

    /**
     * The position must be from 0 to the list size, or List.add throws IndexOutOfBoundsException.
     */
    public void insertItem(int position, Sticker sticker) {
        items.add(position, sticker);
        notifyItemInserted(position);
    }

    /**
     * There is no bounds check, so an out-of-range position throws.
     */
    public Sticker getItem(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public StickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageGridBinding binding = ImageGridBinding.inflate(LayoutInflater.from(context), parent, false);
        return new StickerViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerViewHolder holder, int position) {
        // The delete listener captures this bind-time position. It stays correct because removals
        // rebind the rows after the removed one.
        holder.bindSticker(items.get(position), position);

    }

    /**
     * Removes the item from the list and from the StickerView, then notifies the RecyclerView. An
     * out-of-range position does nothing.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < items.size()) {
            Sticker sticker = items.get(position);
            items.remove(position);
            view.removeSticker(sticker, false);
            view.invalidate();

            notifyItemRemoved(position);
            // Rebinds the rows from the removed position onward. Example: deleting position 1 of 4
            // rebinds the rows now at 1 and 2, so their captured delete positions become 1 and 2.
            notifyItemRangeChanged(position, items.size());

            // The empty check runs after the notifications, so the listener sees the list already
            // emptied.
            if (items.isEmpty()) {
                listener.onEmpty();
            }
        }
    }

    /**
     * Runs when removeItem throws. It removes the item the same way but notifies a removal only if
     * items remain, and otherwise reports that the list is empty.
     */
    public void removeItemFallback(int position) {
        if (position >= 0 && position < items.size()) {
            Sticker sticker = items.get(position);
            items.remove(position);
            view.removeSticker(sticker, false);
            view.invalidate();

            if (!items.isEmpty()) {
                notifyItemRemoved(position);
            } else {
                listener.onEmpty();
            }
        }
        // This full refresh runs even when the position was out of range, so every row rebinds
        // with its current position.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {
        private final ImageGridBinding binding;

        public StickerViewHolder(ImageGridBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private Bitmap applyFlip(Bitmap original, Sticker sticker) {
            // Returns the bitmap mirrored according to the sticker's horizontal and vertical flip
            // flags.
            return app.jaltefen.utils.BitmapProcessor.mirror(original, sticker.isFlippedHorizontally(), sticker.isFlippedVertically()) ;
        }

        public void bindSticker(Sticker sticker, int position) {
            Bitmap original = sticker.getBitmap();
            Bitmap flipped = applyFlip(original, sticker);

            binding.fourthImage.setImageBitmap(flipped);
            // The preview copies the sticker's alpha, so faded stickers also look faded in the
            // list.
            binding.fourthImage.setAlpha(sticker.getAlpha());

            // The icon reflects the sticker's lock state at bind time.
            binding.secondImage.setImageDrawable(ResourceUtils.getDrawable(sticker.isLocked() ? R.drawable.parachute_lock : R.drawable.parachute_unlock));

            binding.thirdImage.setOnClickListener(v -> {
                    try {
                        // The position used is the one captured when this row was last bound.
                        removeItem(position);
                    } catch (Exception ignored) {
                        removeItemFallback(position);
                    }
            });

            binding.secondImage.setOnClickListener(v -> {
                    // Toggles the flag on the shared Sticker object and swaps the icon in place
                    // without rebinding the row.
                    sticker.setLocked(!sticker.isLocked());
                    int newPosition = sticker.isLocked() ? R.drawable.parachute_lock : R.drawable.parachute_unlock;
                    binding.secondImage.setImageDrawable(ResourceUtils.getDrawable(newPosition));
            });
        }
    }
}
