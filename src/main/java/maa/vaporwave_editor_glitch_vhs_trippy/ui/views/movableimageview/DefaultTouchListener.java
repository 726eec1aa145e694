/*
 * Pans and pinch-zooms the view it is attached to by changing that view's own translation and
 * scale. ACTION_DOWN sets the drag anchor. ACTION_POINTER_DOWN records the starting finger spacing
 * and scale. ACTION_MOVE either scales against those values or shifts by the raw-coordinate delta.
 * Every event is consumed.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Zooms the touched view with two fingers and moves it with one, through its scale and
 * translation (the background remover's zoom mode).
 */
public class DefaultTouchListener implements View.OnTouchListener {
    /**
     * Zoom is clamped to 0.5 to 8 times. For example, with a start scale of 1, a spacing growing
     * from 100 to 1000 would give 10, which is stored as 8.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 8f;

    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Skipped while startSpacing is 0, as it is after a finger lifts, which also keeps
                // the ratio from dividing by zero.
                if (event.getPointerCount() > 1 && startSpacing > 0f) {
                    float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, startScale * spacing(event) / startSpacing));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (event.getPointerCount() == 1) {
                    // Raw screen coordinates are used because local ones shift as the view itself
                    // moves.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                startSpacing = 0f;
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getRawX() + (event.getX(remaining) - event.getX(0)) * view.getScaleX();
                lastY = event.getRawY() + (event.getY(remaining) - event.getY(0)) * view.getScaleY();
                return true;
            default:
                return true;
        }
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
