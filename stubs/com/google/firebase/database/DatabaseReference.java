// Stand-in for Firebase Realtime Database (see FirebaseDatabase): a location. There is no server, so
// no data ever arrives and a listener is never called.
package com.google.firebase.database;

/**
 * Lacks Firebase's child, push and setValue.
 */
public class DatabaseReference {

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        return listener;
    }
}
