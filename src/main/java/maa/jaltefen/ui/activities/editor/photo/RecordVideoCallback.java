/*
 * Finishes a recording of the editor and turns it into a saved video. When the recording task
 * reports back, it waits five seconds, stops and releases the recorder, and re-encodes a valid raw
 * file into a new timestamped movie file. The re-encoded file is then scanned, announced and
 * opened in the share screen; if transcoding fails, the raw file is used instead. On errors the
 * recorder is reset and released, the dialog closed and a toast shown.
 */
package maa.jaltefen.ui.activities.editor.photo;

import maa.jaltefen.R;
import maa.vaporwave_editor_glitch_vhs_trippy.ui.activities.editor.photo.PhotoEditorActivity;

import recorder.ViewRecorder;

import android.os.Handler;
import android.util.Log;

import model.MediaSize;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;

import async.AsyncCallback;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.resize.ExactResizer;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;

import app.jaltefen.utils.AppHelper;
import app.jaltefen.utils.FilePaths;

public class RecordVideoCallback extends AsyncCallback<Object> {
    private final PhotoEditorActivity editor;
    /**
     * The recorder is stopped only on the success path; both paths reset and release it.
     */
    private final ViewRecorder recorder;
    /**
     * Path of the raw recording; it is the transcoder's input and is deleted only after a
     * completed transcode.
     */
    private final String videoPath;

    public RecordVideoCallback(PhotoEditorActivity editor, ViewRecorder recorder, String videoPath) {
        this.editor = editor;
        this.recorder = recorder;
        this.videoPath = videoPath;
    }

    @Override
    public void onSuccess(Object response) {
        onRecordingStopped((Boolean) response);
    }

    @Override
    public void onError(Throwable t) {
        Log.e("VAPORGRAM", "recordAndSaveAsVideo throw error : " + t.getMessage());
        recorder.reset();
        recorder.release();
        editor.progressDialog.dismissDialog();
        ToastUtils.showShort(editor.getResources().getString(R.string.toast_something_went_wrong));
    }

    public void onRecordingStopped(Boolean stopped) {
        // The recorder is stopped only 5000 ms after the task reports back, then reset and
        // released in that order; only a valid raw file goes on to transcoding.
        new Handler().postDelayed(() -> {
            recorder.stop();
            recorder.reset();
            recorder.release();
            if (FilePaths.isValidFile(videoPath)) {
                recordAndSaveVideo();
            }
        }, 5000);
    }

    public void finishVideoSave(String videoPath) {
        FileUtils.notifySystemToScan(videoPath);
        editor.progressDialog.dismissDialog();
        ToastUtils.showLong(editor.getResources().getString(R.string.editor_video_saved));
        AppHelper.openShareActivity(editor, videoPath);
    }

    // Re-encodes the raw recording at 1.5x speed; the raw file is kept if that fails
    private void recordAndSaveVideo() {
        editor.binding.stickerView.hideBorderAndIcons();
        editor.progressDialog.setMessage(editor.getResources().getString(R.string.please_wait));
        // ExactResizer keeps the raw video's width and height, so only the playback speed changes;
        // the output name is built from the current time in milliseconds.
        MediaSize videoSize = AppHelper.getVideoSize(videoPath);
        String fileName = "VAPORGRAM_VIDEO_" + System.currentTimeMillis() + ".mp4";
        final String filePath = FilePaths.getVaporgramMoviesFile(fileName).getAbsolutePath();

        Transcoder.into(filePath)
                .addDataSource(videoPath)
                .setVideoTrackStrategy(new DefaultVideoStrategy.Builder()
                        .addResizer(new ExactResizer(videoSize.getWidth(), videoSize.getHeight()))
                        .build())
                .setSpeed(1.5f)
                .setListener(new TranscoderListener() {
                    @Override
                    public void onTranscodeCanceled() {
                    }

                    @Override
                    public void onTranscodeFailed(Throwable throwable) {
                        // On failure the raw recording is delivered instead, so the user still
                        // gets a video.
                        finishVideoSave(videoPath);
                    }

                    @Override
                    public void onTranscodeCompleted(int i) {
                        finishVideoSave(filePath);
                        // Deleted only after finishVideoSave has handled the new file.
                        FileUtils.delete(videoPath);
                    }

                    @Override
                    public void onTranscodeProgress(double value) {
                        // value runs from 0 to 1; for example, 0.427 is shown as 42% because the
                        // int cast truncates.
                        editor.progressDialog.setMessage((int) (value * 100) + "%");
                    }
                })
                .transcode();
    }
}
