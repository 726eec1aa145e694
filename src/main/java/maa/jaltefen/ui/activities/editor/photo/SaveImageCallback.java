package maa.jaltefen.ui.activities.editor.photo;

import android.os.Handler;

import com.blankj.utilcode.util.f_2;
import com.blankj.utilcode.util.k_2;

import async.AsyncCallback;

import app.jaltefen.utils.AppHelper;

/**
 * After a save, waits 1.5 seconds, closes the progress dialog if it is open, then opens the share
 * screen for the saved path.
 */
class SaveImageCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;

    SaveImageCallback(PhotoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(Object response) {
        onImageSaved((String) response);
    }

    @Override
    public void onError(Throwable t) {
        k_2.k("VAPORGRAM", "saveImageToGallery method throw error : " + t.getMessage());
    }

    public void onImageSaved(String imagePath) {
        f_2.B(imagePath);
        new Handler().postDelayed(() -> {
            // Both null and isShowing are checked, because the dialog may be absent or already
            // closed when the delay ends.
            if (editor.progressHelper != null && editor.progressHelper.isShowing()) {
                editor.progressHelper.dismiss();
            }
            AppHelper.openShareActivity(editor, imagePath);
        }, 1500);
    }
}
