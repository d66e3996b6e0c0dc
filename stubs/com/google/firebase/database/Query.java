// Stand-in for the Realtime Database query: a path, an optional child to order by and a limit.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final List<String> path;
    private final List<String> order;
    private final int limit;

    Query(FirebaseDatabase db, List<String> path, List<String> order, int limit) {
        this.db = db;
        this.path = path;
        this.order = order;
        this.limit = limit;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.listen(this, listener, true);
    }

    /**
     * Removes the listener from every query here; Firebase removes it only from this one.
     */
    public void removeEventListener(ValueEventListener listener) { db.unlisten(listener); }
    /**
     * A limit of zero or less means none here; Firebase throws IllegalArgumentException.
     */
    public Query limitToLast(int n) { return new Query(db, path, order, n); }

    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object value = FirebaseDatabase.get(db.root, path);
        if ((order != null || limit > 0) && value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            List<String> keys = new ArrayList<>(map.keySet());
            if (order != null) Collections.sort(keys, (a, b) -> compare(map, a, b));
            Map<String, Object> ordered = new LinkedHashMap<>();
            for (String k : keys.subList(limit > 0 ? Math.max(0, keys.size() - limit) : 0, keys.size())) {
                ordered.put(k, map.get(k));
            }
            value = ordered;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    // By the value at the order path: missing first, then numbers, strings, nodes; ties by key.
    private int compare(Map<String, Object> map, String a, String b) {
        Object x = FirebaseDatabase.get(map.get(a), order), y = FirebaseDatabase.get(map.get(b), order);
        int c = rank(x) - rank(y);
        if (c == 0 && x instanceof Number) c = Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        if (c == 0 && x instanceof String) c = ((String) x).compareTo((String) y);
        return c != 0 ? c : a.compareTo(b);
    }

    private static int rank(Object o) {
        // Booleans fall with nodes here; Firebase orders them before numbers.
        return o == null ? 0 : o instanceof Number ? 1 : o instanceof String ? 2 : 3;
    }
}
