// Small working replacement for Square Flow's navigation core (no version of it is served): a
// backstack of paths, and traversals handed one at a time to the dispatcher that is set.
package flow;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public final class Flow {
    private static final String SYSTEM_SERVICE = "flow.Flow";

    public enum Direction {
        FORWARD, BACKWARD, REPLACE
    }

    public interface Dispatcher {
        void dispatch(Traversal traversal, TraversalCallback callback);
    }

    public interface TraversalCallback {
        void onTraversalCompleted();
    }

    /** A move from one backstack to another. */
    public static final class Traversal {
        public final Backstack origin;
        public final Backstack destination;
        public final Direction direction;

        Traversal(Backstack origin, Backstack destination, Direction direction) {
            this.origin = origin;
            this.destination = destination;
            this.direction = direction;
        }
    }

    private Backstack backstack;
    private Dispatcher dispatcher;
    private boolean shown;
    private boolean traversing;
    private final Queue<Traversal> pending = new ArrayDeque<>();

    public Flow(Backstack backstack) {
        this.backstack = backstack;
    }

    /** The Flow an activity hands out as the system service this name asks for. */
    public static boolean isFlowSystemService(String name) {
        return SYSTEM_SERVICE.equals(name);
    }

    public static Flow get(Context context) {
        return (Flow) context.getSystemService(SYSTEM_SERVICE);
    }

    public Backstack getBackstack() {
        return backstack;
    }

    /** The first dispatcher set shows the current path; later traversals wait for a dispatcher. */
    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        if (!shown) {
            shown = true;
            pending.add(new Traversal(backstack, backstack, Direction.REPLACE));
        }
        next();
    }

    public void removeDispatcher(Dispatcher dispatcher) {
        if (this.dispatcher == dispatcher) {
            this.dispatcher = null;
        }
    }

    /** Goes to the path: back to it when it is in the backstack, else forward onto it. */
    public void set(Object path) {
        List<Object> entries = backstack.entries();
        int index = entries.indexOf(path);
        if (index >= 0) {
            move(new Backstack(new ArrayList<>(entries.subList(0, index + 1))), Direction.BACKWARD);
        } else {
            List<Object> pushed = new ArrayList<>(entries);
            pushed.add(path);
            move(new Backstack(pushed), Direction.FORWARD);
        }
    }

    /** Pops the current path; false when it is the only one. */
    public boolean goBack() {
        List<Object> entries = backstack.entries();
        if (entries.size() < 2) {
            return false;
        }
        move(new Backstack(new ArrayList<>(entries.subList(0, entries.size() - 1))), Direction.BACKWARD);
        return true;
    }

    private void move(Backstack destination, Direction direction) {
        pending.add(new Traversal(backstack, destination, direction));
        backstack = destination;
        next();
    }

    private void next() {
        if (traversing || dispatcher == null || pending.isEmpty()) {
            return;
        }
        traversing = true;
        dispatcher.dispatch(pending.poll(), new TraversalCallback() {
            @Override
            public void onTraversalCompleted() {
                traversing = false;
                next();
            }
        });
    }
}
