/*
 * Keeps the category strip (recyclerView2) in step with the filter strip. Each time the filter
 * list comes to rest, the category of its first visible preset is looked up by its position in
 * Category.values(), and the category strip is scrolled there. Scrolling that is still in progress
 * is ignored, and only the idle state acts.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video;

import types.Category;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import models.FilterPreset;

import app.scroll.ScrollItemHelper;

class FilterScrollListener extends RecyclerView.OnScrollListener {
    final FiltersOnVideoActivity activity;
    FilterScrollListener(FiltersOnVideoActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only trigger when scrolling stops
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                // The position from findFirstVisibleItemPosition() is checked against NO_POSITION before indexing filters.
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (firstVisible != RecyclerView.NO_POSITION) {
                    // The category strip is addressed by the enum's declaration order, which is
                    // the same mapping selectFilter uses when it scrolls that strip.
                    int categoryIndex = java.util.Arrays.asList(Category.values()).indexOf(((FilterPreset) activity.filters.get(firstVisible)).getCategory());
                    // Posting defers the scroll to a later pass of the message loop instead of
                    // running it inside this scroll callback.
                    activity.toolbarBinding.recyclerView2.post(() -> ScrollItemHelper.scrollToPosition(activity.toolbarBinding.recyclerView2, categoryIndex));
                }
            }
        }
    }

    /**
     * Only forwards to the base class; all syncing waits for the idle state handled above.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
