// Stands in for EZFilter's media.record.OnRecordListener (cn.ezandroid.ezfilter): told when a recording starts,
// stops and is finished.
package recording;

public interface RecordingListener {
    void onStart();

    void onStop();

    void onFinish();
}
