// Stand-in for Firebase Realtime Database (see FirebaseDatabase): the value of a location.
package com.google.firebase.database;

/**
 * Holds no value, unlike Firebase's.
 */
public class DataSnapshot {
}
