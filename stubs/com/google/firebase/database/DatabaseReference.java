// Stand-in for the Realtime Database reference: a path into the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase db, List<String> path) { super(db, path, null, 0); }

    public DatabaseReference child(String childPath) {
        List<String> p = new ArrayList<>(path);
        p.addAll(FirebaseDatabase.split(childPath));
        return new DatabaseReference(db, p);
    }

    // Stores a number or a string; null removes the value.
    public Task<Void> setValue(Object value) {
        db.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() { return setValue(null); }

    public Query orderByChild(String key) {
        return new Query(db, path, FirebaseDatabase.split(key), 0);
    }
}
