// Stand-in for Firebase Auth: holds this process's signed-in user and tells the listeners.
package com.google.firebase.auth;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser user;

    public interface AuthStateListener {
        void onAuthStateChanged(@NonNull FirebaseAuth auth);
    }

    private FirebaseAuth() { }
    public static FirebaseAuth getInstance() { return INSTANCE; }

    public FirebaseUser getCurrentUser() { return user; }

    // Told at once, and again on every sign-in and sign-out.
    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) { listeners.remove(listener); }

    // For the stand-in sign-in screen (KickoffActivity).
    public void signInWithAccount(String accountName) { setUser(new FirebaseUser(accountName)); }
    public void signOut() { if (user != null) setUser(null); }

    private void setUser(FirebaseUser newUser) {
        user = newUser;
        for (AuthStateListener l : new ArrayList<>(listeners)) l.onAuthStateChanged(this);
    }
}
