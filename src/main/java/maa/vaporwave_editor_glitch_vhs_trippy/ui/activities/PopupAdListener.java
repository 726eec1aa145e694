/*
 * Connects AdManager's callbacks back to PopupActivity: whether no ad could be shown or the ad was
 * closed, it captures the sticker and starts saving it.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import maa.vaporwave_editor_glitch_vhs_trippy.utils.AdManager;

class PopupAdListener implements AdManager.AdListener {
    final PopupActivity owner;

    PopupAdListener(final PopupActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onAdUnavailable() {
        this.owner.saveAndReturnSticker(this.owner.captureBitmap());
    }

    @Override
    public void onAdClosed() {
        this.owner.saveAndReturnSticker(this.owner.captureBitmap());
    }
}
