/*
 * Receives the URL chosen by BackgroundSearchActivity.downloadImage and downloads it into the
 * given directory and file name, showing progress in the activity's dialog. A
 * BackgroundDownloadListener then ends the activity when the download finishes. If choosing the
 * URL failed, onError ends the activity at once and returns the item's thumbnail URL as the result
 * path.
 */
package maa.jaltefen.ui.activities.search;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;

import async.AsyncCallback;

import downloader.Downloader;

import maa.jaltefen.R;

class BackgroundDownloadCallback extends AsyncCallback {
    final BackgroundSearchActivity activity;
    final String directory;
    final String fileName;
    /**
     * Full path of the target file, which is returned to the caller when the download completes.
     */
    final String filePath;
    final String thumbnailUrl;

    BackgroundDownloadCallback(BackgroundSearchActivity activity, String directory, String fileName, String filePath, String thumbnailUrl) {
        this.activity = activity;
        this.directory = directory;
        this.fileName = fileName;
        this.filePath = filePath;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public void onSuccess(Object url) {
        downloadFile((String) url);
    }

    @Override
    public void onError(Throwable e) {
        // The result is still RESULT_OK, and the caller gets the remote thumbnail URL under
        // searchedItemPath instead of a local file path.
        activity.progressDialog.dismissDialog();
        ToastUtils.showShort(R.string.error_downloading_image);
        Intent data = new Intent();
        data.putExtra("searchedItemPath", thumbnailUrl);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    public void downloadFile(String url) {
        Downloader.download(url, directory, fileName)
                .build()
                .setOnStartOrResumeListener(() -> {
                })
                .setOnPauseListener(() -> {
                })
                .setOnCancelListener(() -> {
                })
                .setOnProgressListener(progress -> {
                    // The percent is an integer. For example, 512 of 2048 bytes gives 25, and the
                    // ellipsis in the downloading text becomes " (25%)…". A negative value is not
                    // shown.
                    long progressPercent = progress.currentBytes * 100L / progress.totalBytes;
                    if (progressPercent >= 0) {
                        activity.progressDialog.setMessage(activity.getResources().getString(R.string.downloading).replace("…", " (" + progressPercent + "%)…"));
                    }
                })
                .start(new BackgroundDownloadListener(this));
    }
}
