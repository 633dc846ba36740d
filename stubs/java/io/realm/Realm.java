// Small in-memory replacement for Realm (whose native library cannot run here): objects are kept
// per class for the life of the process, shared by every instance.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private boolean inTransaction;

    /**
     * Does nothing in this stub, while Realm's init loads its native library and sets up the
     * default configuration.
     */
    public static void init(Context context) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm();
    }

    public void beginTransaction() {
        inTransaction = true;
    }

    public void commitTransaction() {
        inTransaction = false;
    }

    /**
     * Stores and returns the same objects, while Realm returns managed copies of them.
     */
    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            table(object.getClass()).add(object);
            copied.add(object);
        }
        return copied;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        synchronized (STORE) {
            return new RealmQuery<>(this, clazz, new ArrayList<>(table(clazz)));
        }
    }

    void delete(Class<?> clazz, List<?> objects) {
        checkInTransaction();
        synchronized (STORE) {
            table(clazz).removeAll(objects);
        }
    }

    private List<Object> table(Class<?> clazz) {
        synchronized (STORE) {
            List<Object> table = STORE.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                STORE.put(clazz, table);
            }
            return table;
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
