/** Stand-in for Firebase Realtime Database's FirebaseDatabase (com.google.firebase:firebase-database, not served): one database kept in memory by path, never synced with a server. */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The values set, by their path ("Frames/-0000000000000000001"), in the order they were set. */
    final Map<String, Object> values = new LinkedHashMap<>();
    long pushCount;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }
}
