// Stands in for EZFilter's core.output.BitmapOutput (cn.ezandroid.ezfilter): the callback that receives a
// captured picture.
package render;

import android.graphics.Bitmap;

public class BitmapOutput {
    public interface BitmapOutputCallback {
        void bitmapOutput(Bitmap bitmap);
    }
}
