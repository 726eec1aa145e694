/*
 * Ends a background download. On completion it waits one second, then dismisses the dialog and
 * returns the saved file path. On error it returns the thumbnail URL at once. Both outcomes set
 * RESULT_OK and finish the activity held by the callback.
 */
package maa.jaltefen.ui.activities.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;

import downloader.DownloadError;
import downloader.OnDownloadListener;

import maa.jaltefen.R;

class BackgroundDownloadListener implements OnDownloadListener {
    final BackgroundDownloadCallback callback;

    BackgroundDownloadListener(BackgroundDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(DownloadError response) {
        // A failed download still reports RESULT_OK, with the thumbnail URL as the result, and
        // only the toast tells the user it failed.
        callback.activity.progressDialog.dismissDialog();
        ToastUtils.showShort(R.string.error_downloading_image);
        Intent data = new Intent();
        data.putExtra("searchedItemPath", callback.thumbnailUrl);
        callback.activity.setResult(Activity.RESULT_OK, data);
        callback.activity.finish();
    }

    @Override
    public void onDownloadComplete() {
        // new Handler() is bound to the looper of the thread that calls onDownloadComplete, so the
        // result is set on that thread 1000 ms later.
        new Handler().postDelayed(() -> {
            callback.activity.progressDialog.dismissDialog();
            Intent data = new Intent();
            // An empty filePath falls back to the thumbnail URL.
            data.putExtra("searchedItemPath", callback.filePath.isEmpty() ? callback.thumbnailUrl : callback.filePath);
            callback.activity.setResult(Activity.RESULT_OK, data);
            callback.activity.finish();
        }, 1000);
    }
}
