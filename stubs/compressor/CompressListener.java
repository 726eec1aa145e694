// Stand-in for the GIF-to-MP4 converter's listener (see VideoCompressor); called on the main thread.
package compressor;

public interface CompressListener {
    void onProgress(double percent);

    void onCancel();

    void onError(Throwable error);

    void onDone();
}
