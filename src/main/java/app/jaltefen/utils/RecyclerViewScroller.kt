/*
 * Moves a RecyclerView so that a given adapter position is either centred or smoothly brought to
 * the start. scrollAndCenter jumps to the position first and centres it after the next layout
 * pass. If its setup throws, it falls back to smoothScrollTo, which in turn falls back to a plain
 * jump.
 */
package app.jaltefen.utils

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewScroller {

    fun scrollAndCenter(context: Context, recyclerView: RecyclerView, position: Int) {
        try {
            // This cast throws for any other layout manager, which sends the call to
            // smoothScrollTo.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            layoutManager.scrollToPosition(position)
            // Posting defers measuring until the jump has laid the item out; if the item still has
            // no view, nothing more happens. The offset is half the parent minus half the child: a
            // 1000px list and a 200px item give 500-100=400, so the item spans 400 to 600 and sits
            // centred.
            recyclerView.post {
                val view = layoutManager.findViewByPosition(position) ?: return@post
                val vertical = layoutManager.orientation == RecyclerView.VERTICAL
                val parentMiddle = (if (vertical) recyclerView.height else recyclerView.width) / 2
                val childMiddle = (if (vertical) view.height else view.width) / 2
                val scrollAmount = Math.abs(parentMiddle - childMiddle)
                layoutManager.scrollToPositionWithOffset(position, scrollAmount)
            }
        } catch (e: Exception) {
            smoothScrollTo(context, recyclerView, position)
        }
    }

    fun smoothScrollTo(context: Context, recyclerView: RecyclerView, position: Int) {
        try {
            val scroller = PositionSmoothScroller(context, LinearSmoothScroller.SNAP_TO_START)
            scroller.targetPosition = position
            recyclerView.layoutManager?.startSmoothScroll(scroller)
        } catch (e: Exception) {
            recyclerView.scrollToPosition(position)
        }
    }

    /**
     * Returns one snap preference for both axes. With SNAP_TO_START, the target's leading edge
     * aligns with the list's start.
     */
    private class PositionSmoothScroller(
        context: Context,
        private val snapPreference: Int
    ) : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int {
            return snapPreference
        }

        override fun getHorizontalSnapPreference(): Int {
            return snapPreference
        }

    }
}
