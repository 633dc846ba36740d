// Replacement for Square Flow's PathContainerView: the view that shows the current path.
package flow.path;

import android.view.ViewGroup;

import flow.Flow;

public interface PathContainerView {
    ViewGroup getContainerView();

    void dispatch(Flow.Traversal traversal, Flow.TraversalCallback callback);
}
