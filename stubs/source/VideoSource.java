// Stand-in for the GIF-to-MP4 converter's output (see compressor.VideoCompressor): the MP4 file to write.
package source;

public class VideoSource {
    private final String path;

    public VideoSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
