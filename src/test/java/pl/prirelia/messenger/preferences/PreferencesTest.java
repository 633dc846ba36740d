/*
 * Drives the preferences screen with a registered app and checks the endpoint, unregister and
 * delete-all entries. The endpoint first points where no server answers, so the summary shown at
 * start can be compared with the backend's address set later. Preference clicks go straight to
 * each entry's click listener, and confirm then accepts the dialog that the click opened. The
 * tests check what ends up in PreferencesController, the database and the stopped-service record.
 */
package pl.prirelia.messenger.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.service.NetisXmppService;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.BeanCreator;

/** The preferences screen. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest extends AppTestCase {

    private Application app;
    private Backend.Client me;
    private PreferenceFragment screen;

    @Before
    public void registerAndOpenPreferences() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The registered client is kept so its jabber id can be compared with the summary of the
        // unregister entry.
        me = Servers.registerApp(app, "SKLEP-0001");
        PreferencesController.setHost(app, "http://127.0.0.1:9/");
        MessengerPreferencesActivity activity = Robolectric.buildActivity(MessengerPreferencesActivity.class).setup().get();
        // The fragment is looked up in the platform fragment manager under the content id, where
        // the activity placed it.
        screen = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The condition is already true, so this call returns at its first check.
        Servers.waitFor(() -> true);
    }

    private void click(String key) {
        Preference preference = screen.findPreference(key);
        // Calling the listener directly needs no laid-out screen; it throws if the entry has no
        // click listener.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void aNewEndpointIsStoredShownAndTestedWithAnAutotest() throws Exception {
        EditTextPreference endpoint = (EditTextPreference) screen.findPreference("endpoint");
        assertEquals("http://127.0.0.1:9/", endpoint.getSummary().toString());

        String url = Servers.backend().getUrl();
        // Works like the preference framework: the new text is stored only when the change
        // listener accepts it.
        if (endpoint.getOnPreferenceChangeListener().onPreferenceChange(endpoint, url)) {
            endpoint.setText(url);
        }
        Backend backend = Servers.backend();
        // Changing the endpoint has to start an autotest POST to the new address.
        Servers.waitFor(() -> backend.getRequests().contains("POST /Autotest?XDEBUG_SESSION_START=netbeans-xdebug"));

        assertEquals(url, PreferencesController.getEndpoint(app));
        assertEquals(url, endpoint.getSummary().toString());
        // Looking up a key that the screen does not define returns null.
        assertTrue(screen.findPreference("button_voicemail_category_key") == null);
    }

    @Test
    public void unregisterAsksThenClearsTheCredentialsAndStopsTheService() throws Exception {
        assertEquals(me.jabberId, screen.findPreference("register_unregister").getSummary().toString());
        click("register_unregister");
        // Nothing is cleared until the confirmation dialog is accepted.
        confirm();

        assertFalse(PreferencesController.validateUser(app));
        // Unregistering has to stop the messaging service and leave the summary empty.
        assertEquals(NetisXmppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("", screen.findPreference("register_unregister").getSummary().toString());
    }

    @Test
    public void deleteAllAsksThenEmptiesTheMessages() throws Exception {
        DatabaseController.getInstance().processMessage(BeanCreator.fromJson(Servers.message(me, "Info", "a", "b", "1.0"), KasnetMessage.class));
        click("delete_all_messages");
        // The click alone only opens the dialog, so the message is still there until the deletion
        // is confirmed.
        assertEquals(1, DatabaseController.getInstance().getAllMessages().size());
        confirm();

        assertEquals(0, DatabaseController.getInstance().getAllMessages().size());
        // Deleting messages stops no service, unlike unregistering.
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
