package maa.jaltefen.ui.views.sticker;

import android.view.MotionEvent;

import app.sticker.StickerTouchListener;

/**
 * Dragging the top-right icon turns the current sticker, snapping near multiples of 45°; the
 * StickerView draws its guide lines while this icon is held.
 */
public class TopRightIconEvent implements StickerTouchListener {
    @Override
    public void onDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent event) {
        stickerView.rotateCurrentSticker(event);
    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerRotateEnded(stickerView.getCurrentSticker());
        }
    }
}
