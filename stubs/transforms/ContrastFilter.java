// Stand-in for the GIF-to-MP4 converter's GL contrast filter (see compressor.VideoCompressor): kept in the
// options with its contrast, never drawn (no GL runs, as with the renderer's filters).
package transforms;

public class ContrastFilter {
    private final float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
