// Stands in for EZFilter's cache.LruBitmapCache (cn.ezandroid.ezfilter): bitmaps kept in an LruCache sized in bytes.
package cache;

import android.graphics.Bitmap;
import android.util.LruCache;

public class LruBitmapCache implements BitmapCache {
    private final LruCache<String, Bitmap> cache;

    public LruBitmapCache(int maxBytes) {
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
