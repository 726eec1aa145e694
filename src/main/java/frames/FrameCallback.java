package frames;

/**
 * Told of each frame a {@link FrameExtractor} decodes, then once when the video has no more.
 */
public interface FrameCallback {
    void onFrame(Frame frame);

    void onComplete(int totalFrames, long totalDurationMillis);
}
