/*
 * Handles the outcome of saveResult. A saved path goes back to the calling activity under the
 * extra noBgBackground with RESULT_OK after a one-second delay, and the activity then finishes. An
 * error dismisses the dialog, shows a toast and logs, leaving the editor open.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.creative;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;

import async.AsyncCallback;

import maa.vaporwave_editor_glitch_vhs_trippy.R;

class SaveResultCallback extends AsyncCallback {
    final BackgroundRemoverActivity activity;

    SaveResultCallback(BackgroundRemoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object path) {
        finishWithResult((String) path);
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
        ToastUtils.showShort(R.string.error_remove_background);
        Log.e("saveToGallery", "Error: " + e.getMessage());
    }

    public void finishWithResult(final String path) {
        // Handler() binds to the calling thread's looper; the dialog stays up for the 1000 ms
        // before the result is set.
        new Handler()
                .postDelayed(
                        () -> {
                            activity.loadingDialog.dismissDialog();

                            Intent intent = new Intent();
                            intent.putExtra("noBgBackground", path);
                            activity.setResult(Activity.RESULT_OK, intent);

                            activity.finish();
                        },
                        1000
                );
    }
}
