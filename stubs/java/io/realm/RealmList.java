// Replacement for Realm's list field type: a plain ArrayList in this in-memory replacement.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
