// Replacement for Square Flow's backstack: the paths from the first to the current one.
package flow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Backstack implements Iterable<Object> {
    private final List<Object> entries;

    Backstack(List<Object> entries) {
        this.entries = Collections.unmodifiableList(entries);
    }

    public static Backstack single(Object path) {
        return from(Collections.singletonList(path));
    }

    public static Backstack from(List<?> paths) {
        return new Backstack(new ArrayList<Object>(paths));
    }

    public Object current() {
        return entries.get(entries.size() - 1);
    }

    public int size() {
        return entries.size();
    }

    /** From the first path to the current one. */
    @Override
    public Iterator<Object> iterator() {
        return entries.iterator();
    }

    List<Object> entries() {
        return entries;
    }
}
