// Stand-in for DragSortRecycler (emileb's single-file RecyclerView drag-to-reorder helper, never
// published), under the name the code imports: a touch on an item's handle view starts a drag, and
// lifting the finger over another item reports the move (from, to) to the listener.
package dragdrop;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the decoration's draw methods empty, so no floating copy of the dragged item follows the
 * finger, unlike DragSortRecycler, which draws one over the list while dragging.
 */
public class DragSortHelper extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    public interface OnItemMovedListener {
        void onItemMoved(int from, int to);
    }

    private int viewHandleId = -1;
    private OnItemMovedListener moveListener;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public void setViewHandleId(int id) {
        viewHandleId = id;
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        moveListener = listener;
    }

    /** Ends a drag when the list scrolls under the finger. */
    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    selectedPosition = RecyclerView.NO_POSITION;
                }
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return selectedPosition != RecyclerView.NO_POSITION;
        }
        View item = rv.findChildViewUnder(e.getX(), e.getY());
        if (item == null) {
            return false;
        }
        View handle = viewHandleId == -1 ? item : item.findViewById(viewHandleId);
        if (handle == null) {
            return false;
        }
        Rect hit = new Rect();
        handle.getHitRect(hit);
        if (handle != item) {
            hit.offset(item.getLeft(), item.getTop());
        }
        if (!hit.contains((int) e.getX(), (int) e.getY())) {
            return false;
        }
        selectedPosition = rv.getChildAdapterPosition(item);
        return selectedPosition != RecyclerView.NO_POSITION;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            View target = rv.findChildViewUnder(e.getX(), e.getY());
            int to = target == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(target);
            int from = selectedPosition;
            selectedPosition = RecyclerView.NO_POSITION;
            if (to != RecyclerView.NO_POSITION && to != from && moveListener != null) {
                moveListener.onItemMoved(from, to);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            selectedPosition = RecyclerView.NO_POSITION;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
