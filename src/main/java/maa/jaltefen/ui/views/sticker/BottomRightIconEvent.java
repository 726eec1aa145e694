/*
 * Ties the bottom-right icon's drag to StickerView's scaling and reports the end of the gesture.
 */
package maa.jaltefen.ui.views.sticker;

import android.view.MotionEvent;

import app.sticker.StickerTouchListener;

/**
 * Dragging the bottom-right icon scales and turns the current sticker about its centre.
 */
public class BottomRightIconEvent implements StickerTouchListener {
    @Override
    public void onDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent event) {
        stickerView.scaleCurrentSticker(event, true);
    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent event) {
        // The operation listener may be unset, so the end of scaling is only reported when one
        // exists.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerScaleEnded(stickerView.getCurrentSticker());
        }
    }
}
