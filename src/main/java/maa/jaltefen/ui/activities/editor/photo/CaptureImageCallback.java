package maa.jaltefen.ui.activities.editor.photo;

import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.f_2;
import com.blankj.utilcode.util.k_2;

import async.AsyncCallback;

import app.jaltefen.utils.AppHelper;

/**
 * Same flow as SaveImageCallback, except that a failure also shows a toast and closes the progress
 * dialog.
 */
class CaptureImageCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    CaptureImageCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        onImageCaptured((String) response);
    }

    @Override
    public void onError(Throwable t) {
        ToastUtils.s(editor.getResources().getString(2131755430));
        // Checked before dismissing, because the dialog may be null or already closed.
        if (editor.progressHelper != null && editor.progressHelper.isShowing()) {
            editor.progressHelper.dismiss();
        }
        k_2.k("VAPORGRAM", "captureAndSaveAsImage, throw error : " + t.getMessage());
    }

    public void onImageCaptured(String imagePath) {
        f_2.B(imagePath);
        new Handler().postDelayed(() -> {
            if (editor.progressHelper != null && editor.progressHelper.isShowing()) {
                editor.progressHelper.dismiss();
            }
            AppHelper.openShareActivity(editor, imagePath);
        }, 1500);
    }
}
