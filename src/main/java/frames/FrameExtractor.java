package frames;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

/**
 * Decodes every frame of a video file in order and hands each to the callback, on the calling
 * thread; the callback's onComplete follows with the number of frames and the video's length.
 */
public class FrameExtractor {
    private final FrameCallback callback;

    public FrameExtractor(FrameCallback callback) {
        this.callback = callback;
    }

    public void extract(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String count = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int totalFrames = count == null ? 0 : Integer.parseInt(count);
            for (int i = 0; i < totalFrames; i++) {
                Bitmap bitmap = retriever.getFrameAtIndex(i);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                bitmap.recycle();
                callback.onFrame(new Frame(pixels, width, height));
            }
            callback.onComplete(totalFrames, duration == null ? 0L : Long.parseLong(duration));
        } finally {
            retriever.release();
        }
    }
}
