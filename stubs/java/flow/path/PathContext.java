// Replacement for Square Flow's PathContext: the context a path's view is inflated in, made by a
// PathContextFactory over the container's own context.
package flow.path;

import android.content.Context;
import android.content.ContextWrapper;

public final class PathContext extends ContextWrapper {
    private static final String SERVICE = "flow.path.PathContext";

    private final Path path;
    private final Context root;

    private PathContext(Context base, Path path, Context root) {
        super(base);
        this.path = path;
        this.root = root;
    }

    /** The context of no path: the container's own. */
    public static PathContext root(Context context) {
        return new PathContext(context, null, context);
    }

    public static PathContext create(PathContext previous, Path path, PathContextFactory factory) {
        return new PathContext(factory.setUpContext(path, previous.root), path, previous.root);
    }

    public static PathContext get(Context context) {
        return (PathContext) context.getSystemService(SERVICE);
    }

    /** Tears this path's context down unless the new context is for the same path. */
    public void destroyNotIn(PathContext newContext, PathContextFactory factory) {
        if (path != null && path != newContext.path) {
            factory.tearDownContext(getBaseContext());
        }
    }

    @Override
    public Object getSystemService(String name) {
        return SERVICE.equals(name) ? this : super.getSystemService(name);
    }
}
