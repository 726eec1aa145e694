/*
 * Receives the outcome of the background crop task for ImageCropperActivity. After a 1.5-second
 * delay it dismisses the activity's loading dialog and hands a path to returnResult. An error or a
 * null result falls back to the activity's original filePath, so the caller still gets an image to
 * continue with.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities;

import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;

import tasks.TaskObserver;

class CropCallback extends TaskObserver {

    final ImageCropperActivity activity;

    CropCallback(ImageCropperActivity activity) {
        this.activity = activity;
    }


    private void finishWithOriginal() {
        activity.progressDialog.dismiss();
        activity.returnResult(activity.filePath);
    }


    private void finishWithResult(String resultPath) {
        activity.progressDialog.dismiss();
        activity.returnResult(resultPath == null ? activity.filePath : resultPath);
    }

    @Override
    public void onSuccess(Object value) {
        onCropped((String) value);
    }

    @Override
    public void onError(Throwable cause) {
        new Handler().postDelayed(this::finishWithOriginal, 1500);
        LogUtils.i("VAPORGRAM", "crop throw error : " + cause.getMessage());
    }

    public void onCropped(String resultPath) {
        new Handler().postDelayed(() -> finishWithResult(resultPath), 1500);
    }
}
