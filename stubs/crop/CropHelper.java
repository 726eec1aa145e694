// Stand-in for PickiT (com.github.HBiSoft:PickiT, served only on JitPack), under the name
// MediaPickerHelper imports: it copies a picked content Uri into the app's cache on a background
// thread and hands the file path to the listener on the main thread.
package crop;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {
    private final Context context;
    private final CropListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public CropHelper(Context context, CropListener listener, Activity activity) {
        this.context = context;
        this.listener = listener;
    }

    public void startCrop(Uri uri, int sdkInt) {
        listener.onCropStarted();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "." + (extension == null ? "mp4" : extension));
        new Thread(() -> {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                main.post(() -> listener.onCropResult(file.getAbsolutePath(), false, false, true, ""));
            } catch (Exception e) {
                main.post(() -> listener.onCropResult(null, false, false, false, e.getMessage()));
            }
        }).start();
    }
}
