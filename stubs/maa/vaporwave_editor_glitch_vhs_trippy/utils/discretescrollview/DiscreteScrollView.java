// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served; the code
// imports an app-package copy under this name): a RecyclerView list that settles with one item
// centred, reports that item, and lets a transformer shape the items by their distance from the
// centre.
package maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.discretescrollview.transform.DiscreteScrollItemTransformer;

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

    private final LinearLayoutManager layoutManager;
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
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation == DSVOrientation.VERTICAL
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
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
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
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
}
