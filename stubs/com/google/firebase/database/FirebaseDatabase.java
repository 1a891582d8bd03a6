// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database, not served here):
// the members the app calls. There is no server: the one database has a root reference and no data.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final DatabaseReference root = new DatabaseReference();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // No FirebaseApp is needed here, where Firebase throws if none was initialized.
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return root;
    }
}
