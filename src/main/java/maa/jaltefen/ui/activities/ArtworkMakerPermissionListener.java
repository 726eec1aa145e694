/*
 * Permission callback for the design maker button. On grant it opens ArtworkMakerActivity
 * directly, with no media picker or request code. On denial it shows the permission-denied string
 * and calls AppHelper.openAppSettings for the host activity.
 */
package maa.jaltefen.ui.activities;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;

import listeners.PermissionCallback;

import maa.jaltefen.R;
import maa.jaltefen.utils.AppHelper;

class ArtworkMakerPermissionListener implements PermissionCallback {
    private final HomePageActivity activity;

    ArtworkMakerPermissionListener(final HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.r(R.string.toast_permission_denied);
        AppHelper.openAppSettings(activity);
    }

    @Override
    public void onPermissionGranted() {
        // This is the only listener that skips the picker, so no result comes back to
        // HomePageActivity.onActivityResult.
        activity.startActivity(new Intent(activity, ArtworkMakerActivity.class));
    }
}
