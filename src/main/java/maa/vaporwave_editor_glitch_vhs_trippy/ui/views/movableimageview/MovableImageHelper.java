package maa.vaporwave_editor_glitch_vhs_trippy.ui.views.movableimageview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import models.TransformState;

/**
 * Lets the user move, pinch-scale and turn a view (the photo under a frame) with gestures made on
 * another view lying over it (the frame), and puts the view back to a kept state.
 */
public abstract class MovableImageHelper {

    /**
     * Touches on touchView move target: one finger drags it, two fingers scale and turn it. The
     * touch view is kept in target's tag until finish.
     */
    public static void attach(Context context, View target, View touchView) {
        target.setTag(touchView);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;
            private float lastSpan;
            private float lastAngle;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (event.getPointerCount() == 2) {
                            lastSpan = span(event);
                            lastAngle = angle(event);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() == 1 && Float.isNaN(lastX)) {
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        } else if (event.getPointerCount() == 1) {
                            target.setTranslationX(target.getTranslationX() + event.getRawX() - lastX);
                            target.setTranslationY(target.getTranslationY() + event.getRawY() - lastY);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                        } else if (event.getPointerCount() == 2 && lastSpan > 0f) {
                            float span = span(event);
                            float angle = angle(event);
                            target.setScaleX(target.getScaleX() * span / lastSpan);
                            target.setScaleY(target.getScaleY() * span / lastSpan);
                            target.setRotation(target.getRotation() + angle - lastAngle);
                            lastSpan = span;
                            lastAngle = angle;
                        }
                        return true;
                    case MotionEvent.ACTION_POINTER_UP:
                        // The finger left on the screen drags on from where it is next seen.
                        lastX = Float.NaN;
                        lastSpan = 0f;
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    public static void restore(View target, TransformState state) {
        target.setScaleX(state.getScaleX());
        target.setScaleY(state.getScaleY());
        target.setX(state.getX());
        target.setY(state.getY());
        target.setTranslationX(state.getTranslationX());
        target.setTranslationY(state.getTranslationY());
        target.setRotation(state.getRotation());
    }

    /**
     * Stops the gestures attached to target; the view keeps where it was moved.
     */
    public static void finish(View target) {
        if (target.getTag() instanceof View) {
            ((View) target.getTag()).setOnTouchListener(null);
        }
        target.setTag(null);
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
