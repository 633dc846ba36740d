/*
 * Sets up the main layout, then puts a ContainerView into its content_main group and hands that
 * view, with the toolbar and drawer from the layout, to the FlowActionBarActivity base through its
 * getters. The ContainerView takes each Flow traversal and passes it on to a SimplePathContainer,
 * which gives every path the activity's context unchanged. The two paths carry no state, so saving
 * them writes nothing and restoring builds a fresh instance. SecondPath names FirstPath as its
 * parent.
 */
package pl.garbetor.flowutils.example;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import flow.Flow;
import flow.HasParent;
import flow.Layout;
import flow.path.Path;
import flow.path.PathContainerView;
import flow.path.PathContextFactory;
import pl.garbetor.flowutils.FlowActionBarActivity;
import pl.garbetor.flowutils.annotation.Menu;
import pl.garbetor.flowutils.view.SimplePathContainer;
import pl.prirelia.messenger.R;

/**
 * An example of flowutils: the app's main layout with a path container in its content, showing the
 * register button as the first path and a key/value row, with the goods menu, as the second.
 */
public class ExampleActivity extends FlowActionBarActivity {

    private ContainerView container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Made after setContentView, because content_main only exists once the layout is inflated.
        container = new ContainerView(this);
        ((ViewGroup) findViewById(R.id.content_main)).addView(container);
    }

    @Override
    protected Toolbar getToolbar() {
        return findViewById(R.id.toolbar);
    }

    @Override
    protected DrawerLayout getDrawerLayout() {
        return findViewById(R.id.drawer_layout);
    }

    @Override
    protected PathContainerView getFlowContainer() {
        return container;
    }

    static class ContainerView extends FrameLayout implements PathContainerView {
        /**
         * The factory returns the parent context as the path context and has nothing to release,
         * so path views are inflated in the activity's own context.
         */
        private final SimplePathContainer pathContainer = new SimplePathContainer(R.id.content_main, new PathContextFactory() {
            @Override
            public Context setUpContext(Path path, Context parentContext) {
                return parentContext;
            }

            @Override
            public void tearDownContext(Context context) {
            }
        });

        ContainerView(Context context) {
            super(context);
        }

        @Override
        public ViewGroup getContainerView() {
            return this;
        }

        @Override
        public void dispatch(Flow.Traversal traversal, Flow.TraversalCallback callback) {
            // Every traversal goes to the SimplePathContainer with this frame as the view it works
            // in, and the callback is passed along so it can report when the traversal is done.
            pathContainer.executeTraversal(this, traversal, callback);
        }
    }

    /** A path with no state of its own, written to a parcel as nothing. */
    abstract static class ExamplePath extends Path implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nothing; each CREATOR below makes a new instance without reading the parcel,
         * which matches this empty payload.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    @Layout(R.layout.fragment_register)
    public static class FirstPath extends ExamplePath {
        public static final Creator<FirstPath> CREATOR = new Creator<FirstPath>() {
            public FirstPath createFromParcel(Parcel in) {
                return new FirstPath();
            }

            public FirstPath[] newArray(int size) {
                return new FirstPath[size];
            }
        };
    }

    @Layout(R.layout.monitor_info_item)
    @Menu(R.menu.menu_towary_fragment)
    public static class SecondPath extends ExamplePath implements HasParent {
        public static final Creator<SecondPath> CREATOR = new Creator<SecondPath>() {
            public SecondPath createFromParcel(Parcel in) {
                return new SecondPath();
            }

            public SecondPath[] newArray(int size) {
                return new SecondPath[size];
            }
        };

        /**
         * A new FirstPath on each call, given through HasParent as the screen above this one.
         */
        @Override
        public Object getParent() {
            return new FirstPath();
        }
    }
}
