// Stands in for EZFilter's video.offscreen.OffscreenVideo (cn.ezandroid.ezfilter; the app names it
// exporter.VideoExporter): renders a video file through filters into a new video file. No GL runs here, so output
// stops at the renderer: the filters are kept but not drawn, and the video is written out unchanged.
package exporter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import render.BaseFilter;

public class VideoExporter {
    /** Told how far the export has got, as the presentation time in nanoseconds. */
    public interface ProgressListener {
        void onProgress(long timeNanos);
    }

    private final String videoPath;
    private final List<BaseFilter> filters = new ArrayList<>();
    private ProgressListener progressListener;

    public VideoExporter(String videoPath) {
        this.videoPath = videoPath;
    }

    public void addFilter(BaseFilter filter) {
        filters.add(filter);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void export(String outputPath) throws IOException {
        Files.copy(new File(videoPath).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
