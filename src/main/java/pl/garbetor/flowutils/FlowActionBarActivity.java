/*
 * Base activity that hosts a Flow navigation stack. The Flow is restored from the application's
 * bundler in onCreate and saved again with the instance state, and other code reaches it through
 * the system-service lookup. The activity acts as the dispatcher only between onResume and
 * onPause. Each traversal goes to the subclass's container view; when a drawer layout is supplied,
 * completion also locks or unlocks the drawer, rebuilds the toolbar menu from the destination's
 * Menu annotation and animates the drawer toggle.
 */
package pl.garbetor.flowutils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import flow.Flow;
import flow.HasParent;
import flow.path.Path;
import flow.path.PathContainerView;

import java.util.LinkedHashMap;
import java.util.Map;

import pl.garbetor.flowutils.annotation.Menu;

public abstract class FlowActionBarActivity extends AppCompatActivity implements Flow.Dispatcher {
    /**
     * Click handler that opens or closes the start drawer; subclasses can attach it to a
     * navigation view.
     */
    protected FlowNavigationListener mFlowNavigationListener = new FlowNavigationListener();

    /**
     * Casts the application, so the app must extend FlowApplication or this throws
     * ClassCastException.
     */
    private FlowBundler getFlowBundler() {
        return ((FlowApplication) getApplication()).getFlowBundler();
    }

    protected Flow getFlow() {
        return mFlow;
    }


    private Flow mFlow;

    /**
     * Static, so each annotated path class is looked up by reflection once per process and shared
     * by all instances.
     */
    private static final Map<Class, Integer> MENU_PATH_LAYOUT_CACHE = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mFlow = getFlowBundler().onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering here and removing in onPause limits dispatching to while the activity is in
        // the foreground.
        this.mFlow.setDispatcher(this);
    }

    @Override
    protected void onPause() {
        this.mFlow.removeDispatcher(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getFlowBundler().onSaveInstanceState(outState);
    }

    @Override
    public Object getSystemService(@NonNull String name) {
        // Lets Flow.get(this), as used in onBackPressed, find this activity's Flow.
        return Flow.isFlowSystemService(name) ? this.mFlow : super.getSystemService(name);
    }

    @Override
    public void dispatch(Flow.Traversal traversal, Flow.TraversalCallback callback) {
        final Path next = (Path) traversal.destination.current();
        final Path previous = (Path) traversal.origin.current();

        // With no drawer, the traversal is passed straight through and the toolbar menu is left as
        // it is.
        if(getDrawerLayout() == null) {
            getFlowContainer().dispatch(traversal, callback);
            return;
        }

        final Toolbar toolbar = getToolbar();

        final Flow.TraversalCallback wrappedCallback = new Flow.TraversalCallback() {
            @Override
            public void onTraversalCompleted() {
                // Paths with a parent keep the drawer locked closed; top-level paths unlock it.
                getDrawerLayout().setDrawerLockMode(next instanceof HasParent ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
                // Clearing first drops the previous path's items, so a path without a Menu
                // annotation ends with an empty menu.
                toolbar.getMenu().clear();
                Integer menu = getMenuResource(next);
                if (menu != null) {
                    toolbar.inflateMenu(menu);
                }
                // Flow is told the traversal is done only after the drawer and menu updates.
                callback.onTraversalCompleted();
            }
        };

        // Reference comparison: re-dispatching the same path instance skips the animation. The
        // toggle's slide offset runs from 0 to 1 when entering a child path and from 1 back to 0
        // otherwise.
        if (getDrawerToggle() != null && previous != next) {
            final ValueAnimator animator = new ValueAnimator();
            animator.setFloatValues(0f, 1f);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    getDrawerToggle().onDrawerSlide(null, animation.getAnimatedFraction());
                }
            });

            if (next instanceof HasParent) {
                animator.start();
            } else {
                animator.reverse();
            }
        }
        getFlowContainer().dispatch(traversal, wrappedCallback);
    }

    @Override
    public void onBackPressed() {
        // goBack returns false when the backstack has nothing to pop, so the default back handling
        // runs.
        if(Flow.get(this).goBack()) {
            return;
        }
        super.onBackPressed();
    }

    private Integer getMenuResource(Path path) {
        Class clss = path.getClass();
        // Unannotated classes are not cached, so they are checked again on each call.
        if (!clss.isAnnotationPresent(Menu.class)) return null;

        Integer id = MENU_PATH_LAYOUT_CACHE.get(clss);
        if (id == null) {
            id = ((Menu) clss.getAnnotation(Menu.class)).value();
            MENU_PATH_LAYOUT_CACHE.put(clss, id);
        }
        return id;
    }

    private Context getCurrentContext() {
        return this;
    }

    /**
     * Returning null here disables all drawer handling in dispatch and in the click listener;
     * subclasses override to enable it.
     */
    protected DrawerLayout getDrawerLayout() {
        return null;
    }

    /**
     * Null skips the toggle animation even when a drawer layout exists.
     */
    protected ActionBarDrawerToggle getDrawerToggle() {
        return null;
    }

    protected abstract Toolbar getToolbar();

    protected abstract PathContainerView getFlowContainer();

    /**
     * Menu Navigation hook, it can be overridden and changed to adapt navigation structure
     */
    public class FlowNavigationListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(getDrawerLayout() == null) {
                return;
            }
            if (getDrawerLayout().isDrawerVisible(GravityCompat.START)) {
                getDrawerLayout().closeDrawer(GravityCompat.START);
            }
            else {
                getDrawerLayout().openDrawer(GravityCompat.START);
            }
        }
    }
}
