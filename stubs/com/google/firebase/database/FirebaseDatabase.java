// Stand-in for the Firebase Realtime Database client: a small in-memory tree, one per process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // Null, a leaf (Long, Double, String) or a TreeMap; writes copy maps, so snapshots stay fixed.
    Object root;
    private final List<Object[]> listeners = new ArrayList<>(); // {query, listener, once}
    private FirebaseDatabase() { }

    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        Object[] r = {query, listener, once};
        listeners.add(r);
        deliver(r);
    }

    void unlisten(ValueEventListener listener) {
        for (Object[] r : new ArrayList<>(listeners)) if (r[1] == listener) listeners.remove(r);
    }

    // The snapshot is taken when the delivery runs, if the listener is still there.
    private void deliver(Object[] r) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listeners.contains(r)) return;
            if ((Boolean) r[2]) listeners.remove(r);
            ((ValueEventListener) r[1]).onDataChange(((Query) r[0]).snapshot());
        });
    }

    // Stores the value (numbers as Long or Double); notifies listeners above and below the path.
    void write(List<String> path, Object value) {
        if (value instanceof Double || value instanceof Float) value = ((Number) value).doubleValue();
        else if (value instanceof Number) value = ((Number) value).longValue();
        root = put(root, path, 0, value);
        for (Object[] r : new ArrayList<>(listeners)) {
            List<String> p = ((Query) r[0]).path;
            int n = Math.min(p.size(), path.size());
            if (p.subList(0, n).equals(path.subList(0, n))) deliver(r);
        }
    }

    // Returns the new node; emptied maps become null, so removed branches are pruned.
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        Map<String, Object> map = new TreeMap<>();
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        Object child = put(map.remove(path.get(i)), path, i + 1, value);
        if (child != null) map.put(path.get(i), child);
        return map.isEmpty() ? null : map;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) if (!s.isEmpty()) out.add(s);
        return out;
    }
}
