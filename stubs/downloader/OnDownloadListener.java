// Stand-in for PRDownloader's OnDownloadListener (com.mindorks.android:prdownloader, not served).
package downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(DownloadError error);
}
