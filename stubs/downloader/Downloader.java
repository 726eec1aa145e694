// Stand-in for PRDownloader (com.mindorks.android:prdownloader, not on Maven Central), under the name
// the search screens import (PRDownloader). It downloads for real, one file per request, with
// HttpURLConnection on a background thread; the listeners are called on the main thread.
package downloader;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Downloader {
    private static DownloaderConfig config = DownloaderConfig.newBuilder().build();
    private static ExecutorService executor;

    private Downloader() {
    }

    public static synchronized void initialize(Context context, DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
    }

    public static DownloadRequest.Builder download(String url, String dirPath, String fileName) {
        return new DownloadRequest.Builder(url, dirPath, fileName);
    }

    /** Stops the download threads; a later initialize starts new ones. */
    public static synchronized void shutDown() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    static synchronized void run(Runnable work) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(work);
    }

    static DownloaderConfig config() {
        return config;
    }
}
