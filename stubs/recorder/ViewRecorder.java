// Stand-in for ViewRecorder (GitHub z4hyoung/ViewRecorder, source only, not served): a MediaRecorder
// that records a View's drawing through its input Surface. Here it is the framework's MediaRecorder
// with the view kept: no frame of the view is drawn into the recording, so (as under Robolectric,
// which has no video encoder) no video is written; prepare, start, stop, reset and release run as
// the MediaRecorder's own.
package recorder;

import android.media.MediaRecorder;
import android.view.View;

public class ViewRecorder extends MediaRecorder {
    private View recordedView;

    public void setRecordedView(View view) {
        recordedView = view;
    }
}
