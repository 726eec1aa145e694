package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Map based implementation of {@link BaseCache} that looks entries up through a {@link HashMap}.
 */
public class MapCache extends BaseCache {

    /**
     * Entries are keyed by the caller's key; hits go through getEntry, and misses return null.
     */
    private final HashMap cache;

    public MapCache() {
        cache = new HashMap();
    }

    @Override
    protected Entry getEntry(Object o) {
        Entry entry = (Entry) cache.get(o);
        return entry;
    }

    public boolean contains(Object key) {
        return cache.containsKey(key);
    }

    @Override
    public Object put(Object key, Object value) {
        // An existing entry is kept and its current value returned
        Entry e = getEntry(key);
        if (e != null) {
            return e.value;
        }
        cache.put(key, createEntry(key, value));
        return null;
    }

    @Override
    public Object remove(Object key) {
        // Parent cleanup runs before the map drops the entry.
        final Object remove = super.remove(key);
        cache.remove(key);
        return remove;
    }

    /**
     * Returns null when the key is absent.
     */
    public Map.Entry getMapEntry(Object key) {
        if (contains(key)) {
            return ((Entry) cache.get(key)).entry;
        }
        return null;
    }
}
