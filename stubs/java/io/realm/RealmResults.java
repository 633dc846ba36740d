// Replacement for Realm's query results: a list that can remove its objects from the Realm.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmModel> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        realm.delete(clazz, this);
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
