/*
 * Starts MainActivity and checks which fragment fills content_main. Without credentials that is
 * RegisterFragment; with credentials it is MessageFragment, and the drawer header shows the stored
 * jabber id. One more test checks that destroying the activity leaves no receiver for the
 * connection-state action. Credentials go straight into preferences, so no backend is involved.
 */
package pl.prirelia.messenger.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.fragment.MessageFragment;
import pl.prirelia.messenger.register.RegisterFragment;
import pl.prirelia.messenger.service.NetisXmppService;

/** The app starts on the register screen, or on Messages once somebody is registered. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void withoutCredentialsTheRegisterScreenShows() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper work, such as the fragment commit, before content_main is read.
        ShadowLooper.idleMainLooper();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        // The class is compared exactly, so a subclass of RegisterFragment would not pass.
        assertEquals(RegisterFragment.class, shown.getClass());
        assertNotNull(activity.findViewById(R.id.button_register_open_scanner));
    }

    @Test
    public void aClosedMainScreenLeavesNoReceiverBehind() {
        // setup() registers the activity's receivers and destroy() must unregister them; any
        // receiver still listening for CONNECTION_STATE_CHANGED fails the test.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(NetisXmppService.CONNECTION_STATE_CHANGED)));
    }

    @Test
    public void withCredentialsMessagesShowAndTheHeaderShowsTheJabberId() {
        // The argument order is secure key, network id, shop id, client id, jabber id and
        // password, as in Servers.registerApp; the jabber id is what the header must show.
        PreferencesController.saveInformation(RuntimeEnvironment.getApplication(), "key", "1", "2", "3", "client3@localhost", "secret");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_main);
        assertEquals(MessageFragment.class, shown.getClass());
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        TextView header = navigationView.getHeaderView(0).findViewById(R.id.textViewLoggedUserName);
        assertEquals("client3@localhost", header.getText().toString());
    }
}
