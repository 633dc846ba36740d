/*
 * Application base that owns one FlowBundler, using PathParceler, which every activity fetches.
 * When no saved backstack exists, the bundler starts from the subclass's start path.
 */
package pl.garbetor.flowutils;

import android.app.Application;

import androidx.annotation.Nullable;

import flow.Backstack;
import flow.path.Path;

public abstract class FlowApplication extends Application {
    public FlowBundler getFlowBundler() {
        return flowBundler;
    }

    private final FlowBundler flowBundler = new FlowBundler(new PathParceler()) {
        @Override
        protected Backstack getColdStartBackstack(@Nullable Backstack coldStartBackstack) {
            // A provided backstack wins; otherwise the backstack holds only getStartPath().
            return coldStartBackstack != null ? coldStartBackstack
                    : Backstack.single(getStartPath());
        }

    };

    protected abstract Path getStartPath();
}
