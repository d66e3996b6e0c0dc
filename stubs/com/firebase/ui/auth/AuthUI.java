// Stand-in for FirebaseUI Auth: signs out via FirebaseAuth; sign-in opens KickoffActivity.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() { }
    public static AuthUI getInstance() { return INSTANCE; }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public Task<Void> delete(Context context) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? Tasks.<Void>forResult(null) : user.delete();
    }

    public SignInIntentBuilder createSignInIntentBuilder() { return new SignInIntentBuilder(); }

    public static class SignInIntentBuilder {
        // Implicit (no Context here); the manifest maps the action to KickoffActivity.
        public Intent build() { return new Intent("com.firebase.ui.auth.SIGN_IN"); }
    }
}
