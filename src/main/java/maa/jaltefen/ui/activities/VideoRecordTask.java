/*
 * Finishes a screen recording of the editor canvas and saves it as a video. When the recording
 * task reports a result, a delayed callback stops and releases the recorder. If the recorded file
 * exists, it is re-encoded at its own width and height, at 1.5x speed, into a new timestamped
 * file. VideoSaveCallback reports transcode progress through the editor's loading dialog and calls
 * onVideoSaved when done. An error reported to onError releases the recorder and dismisses the
 * dialog.
 */
package maa.jaltefen.ui.activities;

import android.os.Handler;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.f_2;

import tasks.TaskCallback;

import maa.jaltefen.R;
import maa.jaltefen.utils.FileUtils;
import maa.jaltefen.utils.AppHelper;

import strategies.VideoStrategy;

import models.OutputSize;
import models.VideoDimension;

import recorder.ScreenRecorder;

import resources.StringHelper;

import transcoder.VideoTranscoder;

class VideoRecordTask extends TaskCallback {
    final PhotoEditorActivity editor;
    final ScreenRecorder recorder;
    final String videoPath;

    VideoRecordTask(PhotoEditorActivity photoEditorActivity, ScreenRecorder recorder, String videoPath) {
        this.editor = photoEditorActivity;
        this.recorder = recorder;
        this.videoPath = videoPath;
    }

    private void stopReleaseAndSave(ScreenRecorder recorder, String path) {
        recorder.stop();
        recorder.reset();
        recorder.release();
        // Without a recorded file no transcode starts and no saved-video message is shown.
        if (FileUtils.exists(path)) {
            recordAndSaveVideo();
        }
    }

    private void recordAndSaveVideo() {
        this.editor.stickerView.onRecordingFinished();
        this.editor.loadingDialog.setMessage(StringHelper.getString(R.string.loading_3dots));
        VideoDimension videoDimension = AppHelper.getVideoDimension(this.videoPath);
        // currentTimeMillis in the name gives each save its own file.
        String absolutePath = FileUtils.createOutputFile("VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        // The output size is read from the recording itself, so the transcode keeps the same
        // dimensions and changes only the speed.
        VideoTranscoder.into(absolutePath).addSource(this.videoPath).setVideoStrategy(new VideoStrategy.Builder().addResize(new OutputSize(videoDimension.getWidth(), videoDimension.getHeight())).build()).setSpeed(1.5F).setListener(new VideoSaveCallback(this, absolutePath)).start();
    }

    @Override
    public void onResult(Object result) {
        scheduleSaveRetry((Boolean) result);
    }

    @Override
    public void onError(Throwable error) {
        Log.e("VAPORGRAM", "recordAndSaveAsVideo throw error : " + error.getMessage());
        this.recorder.release();
        this.editor.loadingDialog.dismiss();
        ToastUtils.u("Failed to save video");
    }

    public void scheduleSaveRetry(Boolean success) {
        // Stops the recorder after 5 seconds, then converts the recording
        new Handler().postDelayed(() -> VideoRecordTask.this.stopReleaseAndSave(VideoRecordTask.this.recorder, VideoRecordTask.this.videoPath), 5000L);
    }

    public void onVideoSaved(String path) {
        f_2.y(path);
        this.editor.loadingDialog.dismiss();
        ToastUtils.u(StringHelper.getString(R.string.video_saved));
        AppHelper.openSavedFile(this.editor, path);
    }
}
