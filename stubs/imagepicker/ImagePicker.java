// Stand-in for EasyImage (com.github.jkwiecien:EasyImage 3.x, served only on JitPack), under the
// name MediaPickerHelper imports. It opens the system picker for images (no camera capture here),
// and on the result copies the picked image into the app's cache and hands that file over.
package imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import pl.aprilapps.easyphotopicker.MediaFile;

/**
 * Opens the system image picker under REQUEST_PICK and, on an OK result with a URI, copies the
 * picked content into the cache's folderName directory as picked_<millis> with its MIME extension
 * (jpg when none) before calling onPicked; no result or URI gives onCanceled, a failed copy
 * onError, and every source is GALLERY. canOpenChooser always answers true, and the builder
 * ignores the public-gallery, mode and multiple-selection settings.
 */
public class ImagePicker {

    /** The request code of the picker's own activity requests. */
    public static final int REQUEST_PICK = 34961;

    public interface Callbacks {
        void onPicked(MediaFile[] mediaFiles, PickSource mediaSource);

        void onError(Throwable error, PickSource mediaSource);

        void onCanceled(PickSource mediaSource);
    }

    private final String chooserTitle;
    private final String folderName;

    private ImagePicker(Builder builder) {
        chooserTitle = builder.chooserTitle;
        folderName = builder.folderName;
    }

    public boolean canOpenChooser() {
        return true;
    }

    public void openChooser(Activity activity) {
        activity.startActivityForResult(Intent.createChooser(galleryIntent(), chooserTitle), REQUEST_PICK);
    }

    public void openGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), REQUEST_PICK);
    }

    private static Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            callbacks.onCanceled(PickSource.GALLERY);
            return;
        }
        Uri uri = data.getData();
        File dir = new File(activity.getCacheDir(), folderName);
        // The copy keeps the picked file's type (a GIF stays a GIF).
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "." + (extension == null || extension.isEmpty() ? "jpg" : extension));
        dir.mkdirs();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            callbacks.onError(e, PickSource.GALLERY);
            return;
        }
        callbacks.onPicked(new MediaFile[]{new MediaFile(uri, file)}, PickSource.GALLERY);
    }

    public static class Builder {
        private String chooserTitle = "";
        private String folderName = "EasyImage";

        public Builder(Activity activity) {
        }

        public Builder setChooserTitle(String title) {
            chooserTitle = title;
            return this;
        }

        public Builder copyToPublicGallery(boolean copy) {
            return this;
        }

        public Builder setMode(PickerMode mode) {
            return this;
        }

        public Builder setFolderName(String name) {
            folderName = name;
            return this;
        }

        public Builder allowMultiple(boolean allow) {
            return this;
        }

        public ImagePicker build() {
            return new ImagePicker(this);
        }
    }
}
