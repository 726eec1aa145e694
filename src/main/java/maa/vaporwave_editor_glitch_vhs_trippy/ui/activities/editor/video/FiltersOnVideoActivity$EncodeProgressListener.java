package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video;

import app.task.ResultListener;

/**
 * Drives the retry re-encode. On completion it points videoPath at the re-encoded file, so the
 * next export reads it, then hands over to the callback.
 */
class EncodeProgressListener implements ResultListener {
    final FiltersOnVideoActivity activity;
    final String outputPath;
    final FiltersOnVideoActivity.ReencodeCallback callback;
    EncodeProgressListener(FiltersOnVideoActivity mainActivity, String path, FiltersOnVideoActivity.ReencodeCallback cb) {
        this.activity = mainActivity;
        this.outputPath = path;
        this.callback = cb;
    }

    @Override
    public void onProgress(int result) {
        activity.videoPath = outputPath;
        activity.dismissProgressDialog();
        callback.onSuccess();
    }

    @Override
    public void onDone() { }

    @Override
    public void onValue(double progress) {
        // Progress is posted to the UI thread. For example, 0.37 shows "37%".
        activity.runOnUiThread(() -> {
            activity.progressDialog.setMessage((int) (progress * 100) + "%");
        });
    }

    @Override
    public void onError(Throwable exception) {
        callback.onError(exception);
    }
}
