// Replacement for Square Flow's PathContextFactory: makes and tears down the context of a path's view.
package flow.path;

import android.content.Context;

public interface PathContextFactory {
    Context setUpContext(Path path, Context parentContext);

    void tearDownContext(Context context);
}
