// Replacement for Realm's base class of stored models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
