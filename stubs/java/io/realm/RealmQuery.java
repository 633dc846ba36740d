// Replacement for Realm's query: filters the objects of one class by field values.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Object> objects;

    RealmQuery(Realm realm, Class<E> clazz, List<Object> objects) {
        this.realm = realm;
        this.clazz = clazz;
        this.objects = objects;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            List<Object> matching = new ArrayList<>();
            for (Object object : objects) {
                Object fieldValue = field.get(object);
                if (value == null ? fieldValue == null : value.equals(fieldValue)) {
                    matching.add(object);
                }
            }
            return new RealmQuery<>(realm, clazz, matching);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }

    /**
     * The list is filled once and does not follow later writes, unlike Realm's auto-updating
     * results.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        for (Object object : objects) {
            results.add(clazz.cast(object));
        }
        return results;
    }

    public E findFirst() {
        return objects.isEmpty() ? null : clazz.cast(objects.get(0));
    }
}
