/*
 * Callbacks for the down, move and up stages of a touch, each given the StickerView and the
 * MotionEvent.
 */
package app.sticker;

import android.view.MotionEvent;

import maa.jaltefen.ui.views.sticker.StickerView;

public interface StickerTouchListener {

    void onDown(StickerView stickerView, MotionEvent event);

    void onMove(StickerView stickerView, MotionEvent event);

    void onUp(StickerView stickerView, MotionEvent event);
}
