// Stand-in for the GIF-to-MP4 converter's GL sharpen filter (see compressor.VideoCompressor): kept in the
// options, never drawn (no GL runs, as with the renderer's filters).
package transforms;

public class SharpenFilter {
}
