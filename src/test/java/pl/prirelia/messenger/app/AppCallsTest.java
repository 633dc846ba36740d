/*
 * Tests several MainActivity calls under Robolectric against the local backend replacement and
 * XMPP server: the map opening from the drawer, the update check reaching its listener, a chat
 * message sent before and after the XMPP service connects, and registration when no credentials
 * are stored. Tests that need credentials register through Servers first. Servers.waitFor keeps
 * the main looper running while network work completes on other threads.
 */
package pl.prirelia.messenger.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.maps.MapView;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.maps.view.MapViewFragment;
import pl.prirelia.messenger.register.RegisterActivity;
import pl.prirelia.messenger.register.RegisterFragment;
import pl.prirelia.messenger.service.NetisXmppService;

/** The map, and MainActivity's public calls: update check, XMPP chat, login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppCallsTest extends AppTestCase {

    /**
     * JUnit builds a new test instance per test, so each test gets that test's Application here.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMapOpensFromTheDrawer() throws Exception {
        Servers.registerApp(app, "SKLEP-0001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Servers.selectDrawerItem(activity, R.id.nav_map);
        // waitFor idles the looper until content_main holds a MapViewFragment, and fails after 15
        // seconds if it never does.
        Servers.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof MapViewFragment);
        assertTrue(activity.findViewById(R.id.map_view) instanceof MapView);
    }

    @Test
    public void theUpdateCheckReachesItsListener() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.checkForUpdates();
        // In the test environment the update check fails; the logged "Something went wrong" under
        // this tag shows the failure reached the listener.
        assertTrue(ShadowLog.getLogsForTag("AppUpdater Error").stream().anyMatch(log -> log.msg.equals("Something went wrong")));
    }

    @Test
    public void sendMessageGoesOutWhileConnectedAndOtherwiseSaysSo() throws Exception {
        Servers.registerApp(app, "SKLEP-0001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.sendMessage("czy ktos tu jest?");
        // With no service running yet, sendMessage only shows this toast and sends nothing.
        assertEquals("Client not connected to server ,Message not sent!", ShadowToast.getTextOfLatestToast());

        // The recipient logs in and adds its listener before the service starts, so no message
        // sent later can arrive unheard.
        XMPPTCPConnection recipient = recipient();
        // Capacity one: offer() drops extra bodies instead of blocking Smack's listener thread,
        // and poll() below reads the first one.
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        recipient.addAsyncStanzaListener((StanzaListener) stanza -> received.offer(((Message) stanza).getBody()),
                new StanzaTypeFilter(Message.class));
        PreferencesController.connectPreferenceChange(app);
        // Robolectric only records started services, so the test builds this one itself and runs
        // create and one start command with flags 0 and start id 1.
        ServiceController<NetisXmppService> service = Robolectric.buildService(NetisXmppService.class).create().startCommand(0, 1);
        // The finally block destroys the service and disconnects the recipient even when an
        // assertion fails, so no live XMPP connection carries into the next test.
        try {
            // CONNECTED is reported once connected and again once logged in
            Servers.waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                    .filter(i -> NetisXmppService.CONNECTION_STATE_CHANGED.equals(i.getAction()) && "CONNECTED".equals(i.getStringExtra("state")))
                    .count() >= 2);
            // only this app may have the service send a message
            assertTrue(shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction("pl.prirelia.messenger.sendmessage"))
                    .allMatch(r -> (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
            // Now that the service is logged in, the same call must reach the recipient instead of
            // showing the toast.
            activity.sendMessage("czy ktos tu jest?");
            // A condition that is already true makes waitFor idle the main looper once, which
            // delivers whatever sendMessage posted.
            Servers.waitFor(() -> true);
            // The body arrives on Smack's own thread, so the test waits up to 10 seconds for it
            // instead of checking at once.
            assertEquals("czy ktos tu jest?", received.poll(10, TimeUnit.SECONDS));
        } finally {
            service.destroy();
            recipient.disconnect();
        }
    }

    /** The recipient the code writes, logged in on the local Prosody. */
    private static XMPPTCPConnection recipient() throws Exception {
        // A plain connection to the local server, with TLS disabled, for the jabber.example domain
        // on port 5222.
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(JidCreate.domainBareFrom("jabber.example")).setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPTCPConnection connection = new XMPPTCPConnection(builder.build());
        connection.connect();
        AccountManager accounts = AccountManager.getInstance(connection);
        // Smack's AccountManager refuses to create accounts over an unencrypted connection unless
        // this is allowed.
        accounts.sensitiveOperationOverInsecureConnection(true);
        try {
            // The account remains on the server between runs, so a second creation fails with an
            // XMPP error that is caught, and the login uses the same password.
            accounts.createAccount(Localpart.from("user"), "haslo");
        } catch (XMPPException.XMPPErrorException madeByAnEarlierRun) {
            // the same account, same password
        }
        connection.login("user", "haslo");
        return connection;
    }

    @Test
    public void withNobodyRegisteredTheRegistrationScreenOpensAndRegisters() throws Exception {
        // Only the host is set; no credentials are saved, so the app counts nobody as registered.
        PreferencesController.setHost(app, Servers.backend().getUrl());
        // Granting the camera beforehand lets the scanner button start the scan without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.checkUserLoggedAndStart();
        // checkUserLoggedAndStart() starts RegisterActivity for a result; the shadow returns that
        // intent so it can be answered and reused.
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        // back on the login screen: nobody logged in, the register screen stays
        shadowOf(main).receiveResult(login, Activity.RESULT_CANCELED, null);
        Servers.waitFor(() -> true);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof RegisterFragment);

        // The RegisterActivity is built from the very intent MainActivity started, as the system
        // would launch it.
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, login).setup();
        RegisterActivity register = controller.get();
        register.findViewById(R.id.button_register_open_scanner).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(register).getNextStartedActivityForResult();
        // IntentIntegrator reads this byte-segment extra before the text extra, so the scanned
        // shop code arrives as these bytes.
        shadowOf(register).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT_BYTE_SEGMENTS_0", "SKLEP-0002".getBytes(StandardCharsets.UTF_8)));
        // Registration against the backend finishes off the main thread, so the test waits until
        // the stored credentials validate; the backend gives shop code SKLEP-0002 shop id 2.
        Servers.waitFor(() -> PreferencesController.validateUser(app));
        assertEquals("2", PreferencesController.getShopId(app));
    }
}
