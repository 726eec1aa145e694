/*
 * Ends a sticker download. On completion it waits one second, then dismisses the dialog and
 * returns the saved path. On error it returns the same fixed remote image URL that
 * StickerDownloadCallback uses. Each outcome sets RESULT_OK and finishes the activity.
 */
package maa.jaltefen.ui.activities.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.blankj.utilcode.util.ToastUtils;

import downloader.DownloadError;
import downloader.OnDownloadListener;

import maa.jaltefen.R;

class StickerDownloadListener implements OnDownloadListener {
    final StickerDownloadCallback callback;

    StickerDownloadListener(StickerDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(DownloadError response) {
        // A failed download still reports RESULT_OK, and only the toast tells the user it failed.
        callback.activity.progressDialog.dismissDialog();
        ToastUtils.showShort(R.string.error_downloading_image);
        Intent data = new Intent();
        data.putExtra("searchedItemPath", "https://live.staticflickr.com/65535/51659878166_f2443cca7d_o.png");
        callback.activity.setResult(Activity.RESULT_OK, data);
        callback.activity.finish();
    }

    @Override
    public void onDownloadComplete() {
        // new Handler() binds to the looper of the calling thread, and the result is set on that
        // thread 1000 ms later.
        new Handler().postDelayed(() -> {
            callback.activity.progressDialog.dismissDialog();
            Intent data = new Intent();
            // An empty filePath falls back to the fixed URL.
            data.putExtra("searchedItemPath", callback.filePath.isEmpty() ? "https://live.staticflickr.com/65535/51659878166_f2443cca7d_o.png" : callback.filePath);
            callback.activity.setResult(Activity.RESULT_OK, data);
            callback.activity.finish();
        }, 1000);
    }
}
