/*
 * Shows twenty generated icon image paths, with one marked as selected. The paths are built in the
 * constructor. Each bind loads the icon bitmap and dims every row except the selected one. A tap
 * on a different row moves the selection, rebinds both rows and reports the new path and index to
 * the listener.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ImageItemBinding;

import java.util.ArrayList;
import java.util.List;

import listeners.SelectionListener;

import app.jaltefen.utils.BitmapUtils;

public class IconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> items;
    private final SelectionListener listener;
    /**
     * Starts at 0, so the first icon appears selected before any tap, and no callback fires for
     * that initial choice.
     */
    private int selectedIndex = 0;

    public IconAdapter(Context mContext, SelectionListener listener) {
        this.context = mContext;
        this.items = loadIconNames();
        this.listener = listener;
    }

    private ArrayList<String> loadIconNames() {
        ArrayList<String> files = new ArrayList<>();
        // Builds paths for i from 1 to 20; for example, i = 1 gives "icon/01.png".
        for (int i = 1; i < 21; i++) {
            files.add("icon/0" + i + ".png");
        }
        return files;
    }

    public void bindItem(IconHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconHolder(ImageItemBinding.inflate(LayoutInflater.from(this.context), parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((IconHolder) holder, position);
    }

    public class IconHolder extends RecyclerView.ViewHolder {
        private final ImageItemBinding binding;

        public IconHolder(ImageItemBinding view) {
            super(view.getRoot());
            this.binding = view;
            this.itemView.setOnClickListener(v -> {
                int pos = getBindingAdapterPosition();
                // Tapping the icon that is already selected does nothing, so the listener only
                // hears about real changes.
                if (pos != -1 && pos != IconAdapter.this.selectedIndex) {
                    int previous = IconAdapter.this.selectedIndex;
                    IconAdapter.this.selectedIndex = pos;
                    // Both the old and the new row are rebound so their alpha values swap.
                    IconAdapter.this.notifyItemChanged(previous);
                    IconAdapter iconAdapter = IconAdapter.this;
                    iconAdapter.notifyItemChanged(iconAdapter.selectedIndex);
                    IconAdapter.this.listener.onItemSelected((String) IconAdapter.this.items.get(IconAdapter.this.selectedIndex), IconAdapter.this.selectedIndex);
                }
            });
        }

        public void bind(int position) {
            this.binding.image.setImageBitmap(BitmapUtils.loadAssetBitmap(IconAdapter.this.context, (String) IconAdapter.this.items.get(position)));
            // -1 as an ARGB int is opaque white.
            this.binding.image.setBackgroundColor(-1);
            // The selected icon is drawn fully opaque and every other icon at half opacity.
            this.binding.image.setAlpha(position == IconAdapter.this.selectedIndex ? 1.0f : 0.5f);
        }
    }
}
