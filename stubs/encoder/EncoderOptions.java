// Stand-in for the GIF-to-MP4 converter's encoder options (see compressor.VideoCompressor): the frame rate of
// the video, and GL filters that are kept but not drawn (no GL runs, as with the renderer's filters).
package encoder;

import java.util.ArrayList;
import java.util.List;

public class EncoderOptions {
    private final List<Object> filters;
    private final int frameRate;

    private EncoderOptions(List<Object> filters, int frameRate) {
        this.filters = filters;
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public static class Builder {
        private final List<Object> filters = new ArrayList<>();
        private int frameRate;

        public Builder addFilter(Object filter) {
            filters.add(filter);
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public EncoderOptions build() {
            return new EncoderOptions(filters, frameRate);
        }
    }
}
