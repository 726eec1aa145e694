/*
 * Completes saving an edited image to the gallery. The saved path is sent to the system media
 * scan, and after 1500 ms the progress dialog is closed if showing and the share screen opens with
 * that path. Failures are logged, the dialog is closed and a short toast appears.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.jaltefen.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import android.os.Handler;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import async.AsyncCallback;

import app.jaltefen.utils.AppHelper;

public class SaveImageCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    public SaveImageCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        onImageSaved((String) response);
    }

    @Override
    public void onError(Throwable t) {
        LogUtils.e("VAPORGRAM", "saveImageToGallery method throw error : " + t.getMessage());
        // The dialog is checked for null and for whether it is showing, so an error after the
        // dialog is gone only logs and shows the toast.
        if (editor.progressDialog != null && editor.progressDialog.isDialogShowing()) {
            editor.progressDialog.dismissDialog();
        }
        ToastUtils.showShort(editor.getResources().getString(R.string.toast_something_went_wrong));
    }

    public void onImageSaved(String imagePath) {
        FileUtils.notifySystemToScan(imagePath);
        new Handler().postDelayed(() -> {
            if (editor.progressDialog != null && editor.progressDialog.isDialogShowing()) {
                editor.progressDialog.dismissDialog();
            }
            AppHelper.openShareActivity(editor, imagePath);
        }, 1500);
    }
}
