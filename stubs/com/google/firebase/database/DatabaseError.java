// Stand-in for Firebase Realtime Database (see FirebaseDatabase): why a listener was cancelled.
package com.google.firebase.database;

/**
 * No code or message, unlike Firebase's.
 */
public class DatabaseError {
}
