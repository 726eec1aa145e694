// Stand-in for PRDownloader's Error (com.mindorks.android:prdownloader, not served), under the name
// the search screens import: why a download failed.
package downloader;

public final class DownloadError {
    private final Exception cause;

    DownloadError(Exception cause) {
        this.cause = cause;
    }

    public Exception getCause() {
        return cause;
    }
}
