// Stand-in for the Realtime Database snapshot: one node of the in-memory tree.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * In this stub a failed conversion comes out as a RuntimeException, while Firebase itself throws
 * DatabaseException.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataSnapshot child(String path) {
        List<String> p = FirebaseDatabase.split(path);
        return new DataSnapshot(p.isEmpty() ? key : p.get(p.size() - 1), FirebaseDatabase.get(value, p));
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (!(value instanceof Map)) return out;
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.add(new DataSnapshot((String) e.getKey(), e.getValue()));
        return out;
    }

    public boolean exists() { return value != null; }
    public String getKey() { return key; }

    public <T> T getValue(Class<T> type) {
        try {
            return type.cast(convert(value, type));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    // Numbers become the asked number type; a node fills a bean through the setters whose property
    // name is the key, case-sensitively.
    private static Object convert(Object v, Class<?> t) throws ReflectiveOperationException {
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == long.class || t == Long.class) return n.longValue();
            if (t == double.class || t == Double.class) return n.doubleValue();
            if (t == float.class || t == Float.class) return n.floatValue();
        }
        if (!(v instanceof Map)) return v;
        Object bean = t.getDeclaredConstructor().newInstance();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
            // Only public setters are tried here; the Firebase SDK also fills public fields.
            for (Method m : t.getMethods()) {
                if (m.getParameterTypes().length == 1 && m.getName().startsWith("set") && property(m).equals(e.getKey())) {
                    m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                    break;
                }
            }
        }
        return bean;
    }

    // The setter's @PropertyName, else its name after "set" with the leading capitals lowered.
    private static String property(Method setter) {
        PropertyName name = setter.getAnnotation(PropertyName.class);
        if (name != null) return name.value();
        char[] c = setter.getName().substring(3).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }
}
