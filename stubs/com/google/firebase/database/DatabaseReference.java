/** Stand-in for Firebase Realtime Database's DatabaseReference (not served): a path in the in-memory stand-in database; writes complete at once. */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new key; keys sort in the order they were made, like Firebase's push ids. */
    public DatabaseReference push() {
        synchronized (database) {
            return child(String.format("-%019d", ++database.pushCount));
        }
    }

    /** Keeps the value as given (not turned into a map); the task has already succeeded, so its listeners run on the main thread. */
    public Task<Void> setValue(Object value) {
        synchronized (database) {
            database.values.put(path, value);
        }
        return Tasks.forResult(null);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(new DataSnapshot(database, path));
    }
}
