// Stands in for EZFilter's cache.IBitmapCache (cn.ezandroid.ezfilter; the app names it cache.BitmapCache).
package cache;

import android.graphics.Bitmap;

public interface BitmapCache {
    Bitmap get(String key);

    void put(String key, Bitmap bitmap);
}
