package com.google.firebase.database;

/**
 * Stand-in for Firebase Realtime Database, which is not served here. It reads the database over its
 * REST form: the database url is the system property firebase.database.url.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.url") + "/" + path);
    }
}
