// Replacement for the interface of Realm's generated proxies; this in-memory replacement makes none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
