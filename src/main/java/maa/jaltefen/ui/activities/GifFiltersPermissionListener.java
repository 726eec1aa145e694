/*
 * Permission callback for the GIF filter button. On grant it opens the picture picker under
 * request code 1265. On denial it calls AppHelper.openAppSettings on the host activity.
 */
package maa.jaltefen.ui.activities;

import com.blankj.utilcode.util.ToastUtils;

import listeners.PermissionCallback;

import maa.jaltefen.R;
import maa.jaltefen.utils.AppHelper;

import models.PickerMediaType;

class GifFiltersPermissionListener implements PermissionCallback {
    private final HomePageActivity activity;

    GifFiltersPermissionListener(final HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionDenied() {
        ToastUtils.r(R.string.toast_permission_denied);
        AppHelper.openAppSettings(activity);
    }

    @Override
    public void onPermissionGranted() {
        // The picker offers any picture, so handleMediaResult later accepts a 1265 result only
        // when its path contains ".gif".
        activity.mediaPicker.from(activity).mediaType(PickerMediaType.PICTURES).start(1265);
    }
}
