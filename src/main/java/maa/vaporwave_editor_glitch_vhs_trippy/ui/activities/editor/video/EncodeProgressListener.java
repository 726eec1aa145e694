/*
 * Relays Transcoder events for the re-encode that FiltersOnVideoActivity.reencodeVideo starts.
 * Progress is shown as a whole percent in the activity's progress dialog on the UI thread.
 * Completion points the activity at the new file, closes the dialog and calls onSuccess. Failure
 * goes to onError, and cancellation does nothing.
 */
package maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.video;

import com.otaliastudios.transcoder.TranscoderListener;

class EncodeProgressListener implements TranscoderListener {
    final FiltersOnVideoActivity activity;
    final String outputPath;
    final FiltersOnVideoActivity.ReencodeCallback callback;
    EncodeProgressListener(FiltersOnVideoActivity mainActivity, String path, FiltersOnVideoActivity.ReencodeCallback cb) {
        this.activity = mainActivity;
        this.outputPath = path;
        this.callback = cb;
    }

    @Override
    public void onTranscodeCompleted(int result) {
        // videoPath is repointed before onSuccess, so the retried saveVideo2 exports from the
        // re-encoded file rather than from the one that failed.
        activity.videoPath = outputPath;
        activity.dismissProgressDialog();
        callback.onSuccess();
    }

    @Override
    public void onTranscodeCanceled() { }

    @Override
    public void onTranscodeProgress(double progress) {
        activity.runOnUiThread(() -> {
            // The fraction is truncated rather than rounded, so 0.456 shows as 45%.
            activity.progressDialog.setMessage((int) (progress * 100) + "%");
        });
    }

    @Override
    public void onTranscodeFailed(Throwable exception) {
        callback.onError(exception);
    }
}
