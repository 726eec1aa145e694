/*
 * Hands the crop task's outcome back to ImageCropperActivity after a 1.5 s delay, closing its
 * loading dialog and calling proceedWithCroppedPath. A saved path goes through as is. A null
 * result or an error, which is also logged, falls back to the activity's uncropped imagePath.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;

import async.AsyncCallback;

class CropResultCallback extends AsyncCallback {

    final ImageCropperActivity activity;

    CropResultCallback(ImageCropperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        deliverResult((String) obj);
    }

    @Override
    public void onError(Throwable th2) {
        // On failure continue with the uncropped image
        new Handler().postDelayed(() -> {
            this.activity.loadingDialog.dismissDialog();
            ImageCropperActivity cropperActivity = this.activity;
            cropperActivity.proceedWithCroppedPath(cropperActivity.imagePath);
        }, 1500L);
        LogUtils.i("VAPORGRAM", "crop throw error : " + th2.getMessage());
    }

    /**
     * A null path means no bitmap was produced, so the original imagePath is forwarded instead.
     */
    public void deliverResult(String str) {
        new Handler().postDelayed(() -> {
            this.activity.loadingDialog.dismissDialog();
            ImageCropperActivity cropperActivity = this.activity;
            cropperActivity.proceedWithCroppedPath(str == null ? cropperActivity.imagePath : str);
        }, 1500L);
    }
}
