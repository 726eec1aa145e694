/*
 * Transcode listener that passes the transcoder's outcome to VideoRecordTask and shows progress as
 * a percentage in the editor's loading dialog.
 */
package maa.jaltefen.ui.activities;

import com.blankj.utilcode.util.f_2;

import transcoder.TranscodeListener;

class VideoSaveCallback implements TranscodeListener {
    final VideoRecordTask task;
    final String outputVideoPath;

    VideoSaveCallback(VideoRecordTask task, String outputVideoPath) {
        this.task = task;
        this.outputVideoPath = outputVideoPath;
    }

    @Override
    public void onSuccess(int code) {
        this.task.onVideoSaved(this.outputVideoPath);
        f_2.e(this.task.videoPath);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(double progress) {
        // progress is a fraction: 0.427 becomes (int) 42.7 = 42 and shows as 42%.
        this.task.editor.loadingDialog.setMessage(((int) (progress * 100.0d)) + "%");
    }

    @Override
    public void onError(Throwable error) {
        // On failure the untranscoded recording path is reported as the saved video instead.
        this.task.onVideoSaved(this.task.videoPath);
    }
}
