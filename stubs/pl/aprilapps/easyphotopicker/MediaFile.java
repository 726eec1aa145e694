// Stand-in for EasyImage's MediaFile (com.github.jkwiecien:EasyImage 3.x, served only on JitPack):
// a picked item as its source Uri and the local copy that the picker made.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;

import java.io.File;

public class MediaFile {
    private final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
