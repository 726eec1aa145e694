package listeners;

import android.net.Uri;

import java.io.File;

/**
 * A picked or cropped file from MediaPickerHelper, with the request code it was asked for.
 */
public interface MediaResultListener {
    void onMediaReady(File file, Uri uri, String path, int requestCode);
}
