// Stands in for EZFilter's media.record.RecordableRender (cn.ezandroid.ezfilter): the pipeline output that records
// the filtered frames to a video file. No GL runs here, so no frame reaches it and no file is written: start and
// stop only tell the listener, as a recording with no frames would.
package recording;

import render.PassFilter;

public class VideoRecorder extends PassFilter {
    private RecordingListener listener;
    private boolean recording;

    public VideoRecorder(String outputPath, boolean recordVideo, boolean recordAudio) {
    }

    public void setListener(RecordingListener listener) {
        this.listener = listener;
    }

    public void start() {
        recording = true;
        if (listener != null) {
            listener.onStart();
        }
    }

    public void stop() {
        if (!recording) {
            return;
        }
        recording = false;
        if (listener != null) {
            listener.onStop();
            listener.onFinish();
        }
    }
}
