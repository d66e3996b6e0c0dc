// Stand-in for the Firebase Auth user: made from a device account name, with no photo.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    private final String name;

    FirebaseUser(String accountName) { name = accountName; }

    public String getUid() {
        return UUID.nameUUIDFromBytes(name.getBytes()).toString().replace("-", "");
    }

    public String getDisplayName() { return name.split("@")[0]; }
    public Uri getPhotoUrl() { return null; }

    public String getEmail() { return name; }

    // Deletes the account, which here is signing it out.
    public Task<Void> delete() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (auth.getCurrentUser() == this) auth.signOut();
        return Tasks.forResult(null);
    }
}
