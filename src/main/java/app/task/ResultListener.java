/*
 * A callback contract for a numeric value, integer progress, completion and errors.
 */
package app.task;

public interface ResultListener {
    void onValue(double value);
    void onProgress(int progress);
    void onDone();
    void onError(Throwable throwable);
}
