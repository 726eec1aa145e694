// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served; the code
// imports an app-package copy under this name): a RecyclerView strip that lays its items side by
// side with the current one centred, settles on one item, reports that item (after a new adapter
// too: its first item, or the one scrolled to) and lets a transformer shape the items by their
// distance from the centre. Items are as long as their content along the strip.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.DiscreteScrollItemTransformer;

/**
 * Lays items along one axis, each in a slot as long as item 0's measured length, with item p
 * centred at half the view plus p*slot minus a pixel offset that is clamped to the last item.
 * PagerSnapHelper brings the strip to rest, and settle runs when scrolling goes idle, after
 * scrollToPosition and on a layout with no current item, which a new adapter clears.
 * onItemSelected fires on each settle but onItemChanged only when the position changes. The
 * transformer gets each item's centre distance in its own lengths. setSlideOnFling and
 * setItemTransitionTimeMillis do nothing here.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener {
        void onItemChanged(RecyclerView.ViewHolder viewHolder, int position);
    }

    public interface OnScrollStateListener {
        /** The list came to rest on this item. */
        void onItemSelected(RecyclerView.ViewHolder viewHolder, int position);

        /** A scroll starts from this item. */
        void onItemBound(RecyclerView.ViewHolder viewHolder, int position);

        void onItemScrolled(float scrollPosition, int currentPosition, int newPosition,
                RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder);
    }

    private final StripLayoutManager layoutManager = new StripLayoutManager();
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private final List<OnScrollStateListener> scrollStateListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int currentItem = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.vertical = orientation == DSVOrientation.VERTICAL;
        layoutManager.requestLayout();
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    public void setSlideOnFling(boolean slideOnFling) {
    }

    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setOffscreenItems(int items) {
        setItemViewCacheSize(items);
    }

    public void addOnItemChangedListener(OnItemChangedListener listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollStateListener(OnScrollStateListener listener) {
        scrollStateListeners.add(listener);
    }

    /** As the library does, a new adapter starts at its first item and announces it once laid out. */
    @Override
    public void setAdapter(Adapter adapter) {
        currentItem = NO_POSITION;
        super.setAdapter(adapter);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(this::settle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
        if (currentItem == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
            settle();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyTransformer();
        View centre = snapHelper.findSnapView(layoutManager);
        if (centre != null && currentItem != NO_POSITION) {
            int position = getChildAdapterPosition(centre);
            ViewHolder from = findViewHolderForAdapterPosition(currentItem);
            for (OnScrollStateListener l : scrollStateListeners) {
                l.onItemScrolled(distanceFromCentre(centre), currentItem, position, from,
                        getChildViewHolder(centre));
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING && currentItem != NO_POSITION) {
            ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
            for (OnScrollStateListener l : scrollStateListeners) {
                l.onItemBound(holder, currentItem);
            }
        } else if (state == SCROLL_STATE_IDLE) {
            settle();
        }
    }

    /** Takes the item nearest the centre as the current one and tells the listeners. */
    private void settle() {
        View centre = snapHelper.findSnapView(layoutManager);
        if (centre == null) {
            return;
        }
        int position = getChildAdapterPosition(centre);
        if (position == NO_POSITION) {
            return;
        }
        ViewHolder holder = getChildViewHolder(centre);
        for (OnScrollStateListener l : scrollStateListeners) {
            l.onItemSelected(holder, position);
        }
        if (position != currentItem) {
            currentItem = position;
            for (OnItemChangedListener l : itemChangedListeners) {
                l.onItemChanged(holder, position);
            }
        }
    }

    private float distanceFromCentre(@NonNull View child) {
        boolean horizontal = !layoutManager.vertical;
        float size = horizontal ? child.getWidth() : child.getHeight();
        if (size == 0f) {
            return 0f;
        }
        float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f
                : (child.getTop() + child.getBottom()) / 2f;
        float centre = horizontal ? getWidth() / 2f : getHeight() / 2f;
        return (childCentre - centre) / size;
    }

    private void applyTransformer() {
        if (transformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transformer.transformItem(child, distanceFromCentre(child));
        }
    }

    /**
     * Lays the items side by side along the strip, each in a slot as long as the first item, with
     * the slot at "offset" centred (the library's DiscreteScrollLayoutManager).
     */
    private static final class StripLayoutManager extends LayoutManager
            implements SmoothScroller.ScrollVectorProvider {
        boolean vertical;
        private int offset;
        private int slot;
        private int pending = NO_POSITION;

        @Override
        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public boolean isAutoMeasureEnabled() {
            return true;
        }

        @Override
        public boolean canScrollHorizontally() {
            return !vertical;
        }

        @Override
        public boolean canScrollVertically() {
            return vertical;
        }

        @Override
        public void onAdapterChanged(Adapter oldAdapter, Adapter newAdapter) {
            offset = 0;
            pending = NO_POSITION;
            removeAllViews();
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            if (state.getItemCount() == 0) {
                removeAndRecycleAllViews(recycler);
                return;
            }
            if (getChildCount() == 0) {
                View first = recycler.getViewForPosition(0);
                addView(first);
                slot = Math.max(1, measure(first)[vertical ? 1 : 0]);
                detachAndScrapView(first, recycler);
            }
            if (pending != NO_POSITION) {
                offset = pending * slot;
                pending = NO_POSITION;
            }
            offset = Math.max(0, Math.min(offset, (state.getItemCount() - 1) * slot));
            fill(recycler, state);
        }

        @Override
        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) {
            return scrollBy(dx, recycler, state);
        }

        @Override
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) {
            return scrollBy(dy, recycler, state);
        }

        private int scrollBy(int delta, Recycler recycler, State state) {
            if (getChildCount() == 0) {
                return 0;
            }
            int moved = Math.max(0, Math.min(offset + delta, (state.getItemCount() - 1) * slot)) - offset;
            offset += moved;
            fill(recycler, state);
            return moved;
        }

        @Override
        public void scrollToPosition(int position) {
            pending = position;
            requestLayout();
        }

        @Override
        public void smoothScrollToPosition(RecyclerView view, State state, int position) {
            if (getChildCount() == 0) {
                scrollToPosition(position);
                return;
            }
            int distance = position * slot - offset;
            view.smoothScrollBy(vertical ? 0 : distance, vertical ? distance : 0);
        }

        @Override
        public PointF computeScrollVectorForPosition(int position) {
            int direction = Integer.signum(position * slot - offset);
            return vertical ? new PointF(0, direction) : new PointF(direction, 0);
        }

        /**
         * Measures an item at its own length along the strip, even one that asks for the parent's;
         * gives its width and height with its margins.
         */
        private int[] measure(View child) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int marginsX = lp.leftMargin + lp.rightMargin;
            int marginsY = lp.topMargin + lp.bottomMargin;
            int width = !vertical && lp.width == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.width;
            int height = vertical && lp.height == LayoutParams.MATCH_PARENT ? LayoutParams.WRAP_CONTENT : lp.height;
            child.measure(
                    getChildMeasureSpec(getWidth(), getWidthMode(), getPaddingLeft() + getPaddingRight() + marginsX, width, !vertical),
                    getChildMeasureSpec(getHeight(), getHeightMode(), getPaddingTop() + getPaddingBottom() + marginsY, height, vertical));
            return new int[] {child.getMeasuredWidth() + marginsX, child.getMeasuredHeight() + marginsY};
        }

        private void fill(Recycler recycler, State state) {
            detachAndScrapAttachedViews(recycler);
            int length = vertical ? getHeight() : getWidth();
            for (int position = 0; position < state.getItemCount(); position++) {
                int centre = length / 2 + position * slot - offset;
                if (centre + slot < 0 || centre - slot > length) {
                    continue;
                }
                View child = recycler.getViewForPosition(position);
                addView(child);
                int[] size = measure(child);
                int left = vertical ? (getWidth() - size[0]) / 2 : centre - size[0] / 2;
                int top = vertical ? centre - size[1] / 2 : (getHeight() - size[1]) / 2;
                layoutDecoratedWithMargins(child, left, top, left + size[0], top + size[1]);
            }
            for (ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
                recycler.recycleView(holder.itemView);
            }
        }
    }
}
