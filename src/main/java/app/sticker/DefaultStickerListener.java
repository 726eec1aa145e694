/*
 * Listener whose only action is on touch-down: it removes the view's current sticker if there is
 * one and it isn't locked; move and up are ignored.
 */
package app.sticker;

import android.view.MotionEvent;

import maa.jaltefen.ui.views.sticker.StickerView;

public class DefaultStickerListener implements StickerTouchListener {
    @Override
    public void onDown(StickerView stickerView, MotionEvent event) {
        // The null checks make a press with no view or no current sticker do nothing.
        if (stickerView != null && stickerView.getCurrentSticker() != null && !stickerView.getCurrentSticker().isLocked()) {
            //未锁定
            stickerView.removeCurrentSticker();
        }
    }

    @Override
    public void onMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onUp(StickerView stickerView, MotionEvent event) {

    }
}
