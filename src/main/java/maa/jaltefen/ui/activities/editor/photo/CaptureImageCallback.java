/*
 * Completes an image capture. On success it asks the system to scan the saved file, then after
 * 1500 ms closes the progress dialog if it is up and opens the share screen for that path. On
 * failure it shows a toast, closes the dialog and logs the message.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.jaltefen.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;

import async.AsyncCallback;

import app.jaltefen.utils.AppHelper;

public class CaptureImageCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    public CaptureImageCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        onImageCaptured((String) response);
    }

    @Override
    public void onError(Throwable t) {
        ToastUtils.showShort(editor.getResources().getString(R.string.toast_something_went_wrong));
        if (editor.progressDialog != null && editor.progressDialog.isDialogShowing()) {
            editor.progressDialog.dismissDialog();
        }
        LogUtils.e("VAPORGRAM", "captureAndSaveAsImage, throw error : " + t.getMessage());
    }

    public void onImageCaptured(String imagePath) {
        FileUtils.notifySystemToScan(imagePath);
        // Handler() without a Looper argument posts to the calling thread's Looper, so onSuccess
        // must arrive on a thread that has one, normally the main thread.
        new Handler().postDelayed(() -> {
            if (editor.progressDialog != null && editor.progressDialog.isDialogShowing()) {
                editor.progressDialog.dismissDialog();
            }
            AppHelper.openShareActivity(editor, imagePath);
        }, 1500);
    }
}
