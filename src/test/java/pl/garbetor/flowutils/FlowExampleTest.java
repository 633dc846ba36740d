/*
 * Drives the flowutils example activity under Robolectric through one round trip. It starts on the
 * first path, sets SecondPath through Flow, and checks four things: the container swaps its single
 * child view, the toolbar gains the import item, and the start drawer locks closed. It then
 * recreates the activity and presses back. The helpers run the main looper and give the window a
 * layout pass, so that posted view and menu changes take effect before each assertion.
 */
package pl.garbetor.flowutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import flow.Flow;
import pl.garbetor.flowutils.example.ExampleActivity;
import pl.garbetor.flowutils.example.ExampleApplication;
import pl.prirelia.messenger.R;

/** The flowutils library through its example. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class FlowExampleTest {

    /**
     * Three one-second idles rather than one, so that work posted by work that ran in an earlier
     * pass, or delayed by up to a few seconds, also runs before the test looks at the views.
     */
    private static void settle() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /**
     * The path's view sits inside the first child of content_main, so this container, not
     * content_main itself, is the group whose child count must stay at one after every swap.
     */
    private static ViewGroup container(ExampleActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.content_main)).getChildAt(0);
    }

    /**
     * A fixed 320 by 470 measure and layout of the whole decor view, followed by settling, so that
     * work waiting for layout runs before the assertions.
     */
    private static void lay(ExampleActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        settle();
    }

    @Test
    public void pathsSwapWithTheirMenuGoBackAndSurviveRecreation() {
        // setup() takes the activity through create, start and resume, so the first path is
        // already shown once the looper settles.
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        settle();
        assertEquals(1, container(activity).getChildCount());
        assertNotNull(container(activity).findViewById(R.id.button_register_open_scanner));

        // SecondPath must replace the first path's view, not sit beside it: the next assertions
        // expect one child, the key view present and the scanner button gone.
        Flow.get(activity).set(new ExampleActivity.SecondPath());
        lay(activity);
        assertEquals(1, container(activity).getChildCount());
        assertNotNull(container(activity).findViewById(R.id.key));
        assertNull(container(activity).findViewById(R.id.button_register_open_scanner));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.menu_import));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).getDrawerLockMode(GravityCompat.START));

        // recreate() builds a new activity instance, so the local variable is refreshed from the
        // controller; finding the key view afterwards shows that the current path survived the
        // rebuild.
        controller.recreate();
        activity = controller.get();
        settle();
        assertNotNull(container(activity).findViewById(R.id.key));

        // Back pops SecondPath, so the first path's scanner button returns and the toolbar loses
        // the import item again.
        activity.onBackPressed();
        lay(activity);
        assertNotNull(container(activity).findViewById(R.id.button_register_open_scanner));
        assertNull(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_import));
    }
}
