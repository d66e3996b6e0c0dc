// Stand-in for the Realtime Database error; the in-memory tree never fails.
package com.google.firebase.database;

public class DatabaseError {
}
