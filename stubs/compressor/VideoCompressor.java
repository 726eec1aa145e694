// Stand-in for the GIF-to-MP4 converter that the GIF filter screen imports as compressor.*, source.VideoSource,
// encoder.EncoderOptions and transforms.* (not served; the calls follow natario1's GIFCompressor,
// com.otaliastudios.gif:compressor, which is not on Maven Central). The conversion itself is CompressTask.
package compressor;

import source.VideoSource;

public final class VideoCompressor {
    private VideoCompressor() {
    }

    /** Starts a conversion into the given MP4 file. */
    public static CompressTask.Builder create(VideoSource output) {
        return new CompressTask.Builder(output);
    }
}
