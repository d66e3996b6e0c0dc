// Stand-in for the Realtime Database child listener; the game only declares a field.
package com.google.firebase.database;

public interface ChildEventListener {
}
