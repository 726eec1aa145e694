/*
 * Permission callback for the photo-to-video button. On grant it opens the picture picker under
 * request code 2054, which handleMediaResult routes to PhotoToVideoActivity. On denial it calls
 * AppHelper.openAppSettings.
 */
package maa.jaltefen.ui.activities;

import com.blankj.utilcode.util.ToastUtils;

import listeners.PermissionCallback;

import maa.jaltefen.R;
import maa.jaltefen.utils.AppHelper;

import models.PickerMediaType;

class PhotoToVideoPermissionListener implements PermissionCallback {
    private final HomePageActivity activity;

    PhotoToVideoPermissionListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.r(R.string.toast_permission_denied);
        AppHelper.openAppSettings(activity);
    }

    @Override
    public void onPermissionGranted() {
        // Only the resolved file path of the picked picture is forwarded for this code.
        activity.mediaPicker.from(activity).mediaType(PickerMediaType.PICTURES).start(2054);
    }
}
