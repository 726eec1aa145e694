package app.scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the dialogs' carousels to a tapped item and gives the time a carousel takes to move
 * from one item to the next.
 */
public abstract class ScrollItemHelper {

    private static final int TRANSITION_TIME_MILLIS = 150;

    public static int getTransitionTime() {
        return TRANSITION_TIME_MILLIS;
    }

    /**
     * Slides the list until the item at position sits in the centre, where a carousel reports it.
     */
    public static void scrollToPosition(RecyclerView view, int position) {
        view.smoothScrollToPosition(position);
    }
}
