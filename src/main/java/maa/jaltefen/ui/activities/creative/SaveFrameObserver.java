package maa.jaltefen.ui.activities.creative;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import async.AsyncCallback;
import maa.jaltefen.R;

/**
 * Receives the saved frame path and hands it back to the calling screen. On error it logs, closes the loading dialog and keeps the screen open.
 */
class SaveFrameObserver extends AsyncCallback {
    final FrameCreatorActivity activity;

    SaveFrameObserver(FrameCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object value) {
        onFrameSaved((String) value);
    }

    @Override
    public void onError(Throwable exception) {
        LogUtils.i("VAPORGRAM", "saveFrame throw error : " + exception.getMessage());
        activity.runOnUiThread(() -> {
            activity.loadingDialog.dismissDialog();
            ToastUtils.showShort(R.string.unknown_error);
        });
    }

    public void onFrameSaved(String savedPath) {
        // Waits 1000 ms, then dismisses the loading dialog. It returns the path under
        // "FrameByUserPath" and finishes the activity.
        new Handler().postDelayed(() -> {
            this.activity.loadingDialog.dismissDialog();
            Intent intent = new Intent();
            intent.putExtra("FrameByUserPath", savedPath);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }, 1000);
    }
}
