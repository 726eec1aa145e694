/** Stand-in for Compressor 1.0.x (id.zelory:compressor, served only on JCenter; 2.x/3.x have another API): its settings, which the obfuscated build read as public fields, with 1.0.x's defaults. */
package id.zelory.compressor;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class Compressor {
    public Context context;
    public float maxWidth = 612.0f;
    public float maxHeight = 816.0f;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public int quality = 80;
    public String destinationDirectoryPath;
    public String fileNamePrefix;
    public String fileName;

    public Compressor(Context context) {
        this.context = context;
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "Compressor";
    }
}
