package maa.jaltefen.ui.views.sticker;

import android.view.MotionEvent;

import app.sticker.StickerTouchListener;

/**
 * Releasing the bottom-left icon mirrors the current sticker left to right.
 */
public class BottomLeftIconEvent implements StickerTouchListener {
    @Override
    public void onDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipHorizontally();
    }
}
