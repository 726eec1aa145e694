/** Stand-in for Firebase Realtime Database's DataSnapshot (not served): what the in-memory stand-in database holds at a path when read. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

public class DataSnapshot {
    private final FirebaseDatabase database;
    private final String path;

    DataSnapshot(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Object getValue() {
        synchronized (database) {
            return database.values.get(path);
        }
    }

    /** The values set directly under this path, in the order they were set. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        String prefix = path.isEmpty() ? "" : path + "/";
        synchronized (database) {
            for (String key : database.values.keySet()) {
                if (key.startsWith(prefix) && key.indexOf('/', prefix.length()) < 0) {
                    children.add(new DataSnapshot(database, key));
                }
            }
        }
        return children;
    }
}
