// Replacement for Square Flow's PathContainer: runs a traversal on a container view, remembering
// each path's view state, and leaves the view change itself to performTraversal.
package flow.path;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.IdentityHashMap;
import java.util.Map;

import flow.Flow;
import flow.Layout;

public abstract class PathContainer {
    private final int tagKey;
    private final Map<Object, SparseArray<Parcelable>> viewStates = new IdentityHashMap<>();

    /** tagKey: an id resource under which each path's view keeps its path. */
    protected PathContainer(int tagKey) {
        this.tagKey = tagKey;
    }

    public final void executeTraversal(PathContainerView view, Flow.Traversal traversal, Flow.TraversalCallback callback) {
        ViewGroup container = view.getContainerView();
        View current = container.getChildCount() > 0 ? container.getChildAt(0) : null;
        Path fromPath = current == null ? null : (Path) current.getTag(tagKey);
        performTraversal(container, new TraversalState(fromPath, (Path) traversal.destination.current()),
                traversal.direction, callback);
    }

    protected abstract void performTraversal(ViewGroup container, TraversalState state, Flow.Direction direction,
                                             Flow.TraversalCallback callback);

    /** The layout named by the path's @Layout. */
    protected int getLayout(Path path) {
        Layout layout = path.getClass().getAnnotation(Layout.class);
        if (layout == null) {
            throw new IllegalArgumentException(path.getClass().getName() + " has no @Layout");
        }
        return layout.value();
    }

    public final class TraversalState {
        private final Path fromPath;
        private final Path toPath;

        TraversalState(Path fromPath, Path toPath) {
            this.fromPath = fromPath;
            this.toPath = toPath;
        }

        public Path fromPath() {
            return fromPath;
        }

        public Path toPath() {
            return toPath;
        }

        public void saveViewState(View view) {
            SparseArray<Parcelable> state = new SparseArray<>();
            view.saveHierarchyState(state);
            viewStates.put(fromPath, state);
        }

        /** Tags the new view with its path and gives it the state it had when last shown. */
        public void restoreViewState(View view) {
            view.setTag(tagKey, toPath);
            SparseArray<Parcelable> state = viewStates.get(toPath);
            if (state != null) {
                view.restoreHierarchyState(state);
            }
        }
    }
}
