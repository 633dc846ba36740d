/*
 * Drives MainActivity and NetisXmppService under Robolectric against the servers that Servers
 * provides, checking how the drawer's connection switch logs in and out, how unencrypted or
 * wrongly authenticated logins end, how connectivity broadcasts restart the service, and which
 * incoming message bodies reach DatabaseController, the notification and the message list. Each
 * test starts from a fresh registration for one shop code and a fully set-up MainActivity.
 * Robolectric only records service starts, so tests that need a running service build it
 * themselves from the recorded intent. Those tests keep its controller in `service` so that
 * teardown can destroy it.
 */
package pl.prirelia.messenger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.sqlite.DatabaseController;

/** The connection switch, receiving over XMPP, test local messages. */
@RunWith(RobolectricTestRunner.class)
public class XmppTest extends AppTestCase {

    private Application app;
    /**
     * The client the backend registered for this app in setup; its ids, jabber id and secure key
     * are reused to fill preferences and to address messages.
     */
    private Backend.Client me;
    private MainActivity activity;
    /**
     * Stays null unless a test builds the service, so teardown only destroys a service that was
     * really created.
     */
    private ServiceController<NetisXmppService> service;

    @Before
    public void registerAndOpenMessages() throws Exception {
        // Registration comes before MainActivity is built, so the activity is set up with a
        // registration already in place.
        app = RuntimeEnvironment.getApplication();
        me = Servers.registerApp(app, "SKLEP-0001");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopTheService() {
        // theSwitchLogsInAndOut destroys the service itself and then nulls this field, so that
        // teardown does not destroy it a second time.
        if (service != null) {
            service.destroy();
        }
    }

    private CompoundButton connectionSwitch() {
        // The connection switch is the action view of the nav_messages item in the drawer menu,
        // not a view with its own id, so it is reached through the menu item.
        MenuItem item = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_messages);
        return (CompoundButton) MenuItemCompat.getActionView(item);
    }

    /** Flips the switch on and runs the service the app asked Android to start. */
    private void connect() throws Exception {
        connectionSwitch().setChecked(true);
        // Checking the switch only makes the app ask Android to start the service; the shadow
        // records that request, and the assertion below checks that it targets NetisXmppService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NetisXmppService.class.getName(), started.getComponent().getClassName());
        // Builds the service from the recorded intent and calls create() and then startCommand
        // with flags 0 and start id 1, which is what a real start would have done.
        service = Robolectric.buildService(NetisXmppService.class, started).create().startCommand(0, 1);
        // The state is static on NetisXmppService, so it can be polled without holding the service
        // instance.
        Servers.waitFor(() -> NetisXmppService.getState() == NetisXmppConnection.ConnectionState.CONNECTED);
    }

    private List<IModel> stored() {
        return DatabaseController.getInstance().getAllRootMessages();
    }

    @Test
    public void theSwitchLogsInAndOut() throws Exception {
        // The state must still be DISCONNECTED here; otherwise the later wait for DISCONNECTED
        // would pass without the switch doing anything.
        assertEquals(NetisXmppConnection.ConnectionState.DISCONNECTED, NetisXmppService.getState());
        connect();

        assertTrue(PreferencesController.isConnectedPreference(app));
        // Any broadcast carrying CONNECTION_STATE_CHANGED counts; the status text below shows that
        // the activity received it.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> NetisXmppService.CONNECTION_STATE_CHANGED.equals(i.getAction())));
        TextView status = activity.findViewById(R.id.connection_status_TextView);
        assertEquals("CONNECTED", status.getText().toString());

        connectionSwitch().setChecked(false);
        assertFalse(PreferencesController.isConnectedPreference(app));
        // Unchecking only asks Android to stop the service, so the test destroys the controller
        // itself to make the connection actually close.
        assertEquals(NetisXmppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        Servers.waitFor(() -> NetisXmppService.getState() == NetisXmppConnection.ConnectionState.DISCONNECTED);
        assertEquals("DISCONNECTED", status.getText().toString());
    }

    private List<String> reportedStates() {
        // Collects the "state" extra of each CONNECTION_STATE_CHANGED broadcast in the order the
        // broadcasts were sent, so a test can see every state the service reported.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> NetisXmppService.CONNECTION_STATE_CHANGED.equals(i.getAction()))
                .map(i -> i.getStringExtra("state")).collect(Collectors.toList());
    }

    @Test
    public void aServerOfferingNoEncryptionIsRefused() throws Exception {
        // the local Prosody offers no TLS for 127.0.0.1
        PreferencesController.saveInformation(app, me.secureKey, me.networkId, me.shopId, me.clientId, "user@127.0.0.1", "haslo");
        // The service is built without an intent, so it connects with whatever saveInformation and
        // connectPreferenceChange left in the preferences.
        PreferencesController.connectPreferenceChange(app);
        service = Robolectric.buildService(NetisXmppService.class).create().startCommand(0, 1);

        // Waits for a DISCONNECTED report and then checks that CONNECTED was never reported.
        // validateUser must still hold, because a missing-encryption refusal must not unregister
        // the user the way a wrong password does.
        Servers.waitFor(() -> reportedStates().contains("DISCONNECTED"));
        assertFalse(reportedStates().contains("CONNECTED"));
        assertTrue(PreferencesController.validateUser(app));
    }

    @Test
    public void theNetworkComingBackRestartsTheConnectionOnlyWhenSwitchedOn() throws Exception {
        shadowOf(app).clearStartedServices();
        // With the switch not turned on, a connectivity change must start no service; clearing the
        // recorded starts first keeps setup's starts out of this check.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // A waitFor on a condition that already holds, used as a settle step before the check.
        Servers.waitFor(() -> true);
        assertEquals(null, shadowOf(app).getNextStartedService());

        PreferencesController.connectPreferenceChange(app);
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Servers.waitFor(() -> true);
        assertEquals(NetisXmppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Exactly one start is recorded after the second connectivity change: the second
        // getNextStartedService must find none.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void aRefusedLoginUnregisters() throws Exception {
        PreferencesController.saveInformation(app, me.secureKey, me.networkId, me.shopId, me.clientId, me.jabberId, "wrong");
        PreferencesController.connectPreferenceChange(app);
        service = Robolectric.buildService(NetisXmppService.class).create().startCommand(0, 1);

        // A refused login ends with validateUser turning false; the connect preference is then
        // cleared and a stop of the service is requested.
        Servers.waitFor(() -> !PreferencesController.validateUser(app));
        assertFalse(PreferencesController.isConnectedPreference(app));
        assertEquals(NetisXmppService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aQuestionFromAnotherClientIsStoredNotifiedAndListed() throws Exception {
        connect();
        Backend.Client colleague = Servers.backend().register("SKLEP-0001");
        Backend.Client otherShop = Servers.backend().register("SKLEP-0002");

        // The colleague shares the app's shop code and the other client belongs to another shop;
        // both posts must be accepted with HTTP 200 before anything is checked on the app side.
        assertEquals(200, Servers.post("Question", Servers.message(colleague, "Question", "Dostawa", "Czy przyjac dostawe?", "1.0")));
        assertEquals(200, Servers.post("Info", Servers.message(otherShop, "Info", "Inny sklep", "nie do nas", "1.0")));
        Servers.waitFor(() -> !stored().isEmpty());
        // After the first stored message appears, the sleep and the settle step give the other
        // shop's message time to arrive, so the count of 1 below really shows that it was dropped.
        Thread.sleep(500);
        Servers.waitFor(() -> true);

        assertEquals(1, stored().size());
        KasnetMessage question = (KasnetMessage) stored().get(0);
        assertEquals("Dostawa", question.getTitle());
        assertEquals(colleague.clientId, question.getClientId());

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, notifications.size());
        // The single notification's first action is labelled with button_text_confirm, which ties
        // it to the stored Question.
        assertEquals(app.getString(R.string.button_text_confirm), notifications.get(0).actions[0].title.toString());

        RecyclerView list = activity.findViewById(R.id.message_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aMessageWithoutABodyIsNotHandedOn() throws Exception {
        connect();
        Backend.Client colleague = Servers.backend().register("SKLEP-0001");
        XMPPTCPConnection peer = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(JidCreate.domainBareFrom("localhost")).setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        // The peer logs in with the local part of the colleague's jabber id, the text before "@",
        // over plain TCP to localhost:5222 with security disabled.
        peer.connect().login(colleague.jabberId.split("@")[0], colleague.jabberPasswd);
        try {
            Message typing = new Message(JidCreate.entityBareFrom(me.jabberId));
            typing.addExtension(new ChatStateExtension(ChatState.composing));
            // The composing chat-state message has no body, and it is sent before the real
            // message, so it must be skipped rather than end up stored as an empty message.
            peer.sendStanza(typing);
            peer.sendStanza(new Message(JidCreate.entityBareFrom(me.jabberId), Servers.message(colleague, "Info", "Po", "pisaniu", "1.0")));
            Servers.waitFor(() -> !stored().isEmpty());
            Thread.sleep(500);
            Servers.waitFor(() -> true);
        } finally {
            // The peer is disconnected in finally, so a failed wait does not leave its connection
            // open into the next test.
            peer.disconnect();
        }

        assertEquals(1, stored().size());
        // Every newmessage broadcast must carry a non-null b_body, which proves that the body-less
        // stanza was never handed on.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().filter(i -> "pl.prirelia.messenger.newmessage".equals(i.getAction()))
                .allMatch(i -> i.getStringExtra("b_body") != null));
    }

    @Test
    public void autotestOwnNewerProtocolAndEmptyMessagesAreNotStored() throws Exception {
        Backend.Client colleague = Servers.backend().register("SKLEP-0001");
        // Five bodies go in: an empty one, an Autotest one, one from this app's own client, one
        // with protocol 2.0 and plain text. Only the plain text may be stored.
        receive("");
        receive(Servers.message(colleague, "Autotest", "Autotest", "Autotest", "1.0"));
        receive(Servers.message(me, "Info", "Moja", "wlasna", "1.0"));
        receive(Servers.message(colleague, "Info", "Nowa wersja", "nowszy protokol", "2.0"));
        receive("zwykly tekst");

        assertEquals(1, stored().size());
        assertEquals("zwykly tekst", ((KasnetMessage) stored().get(0)).getMessage());
        // The dialog still showing after all five bodies must carry the version_obsolete text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.version_obsolete), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Hands a body to the app as NetisXmppConnection does when a chat message arrives. */
    private void receive(String body) throws Exception {
        // setPackage limits delivery to receivers in the app's own package, which matches how the
        // app hands messages on internally.
        app.sendBroadcast(new Intent("pl.prirelia.messenger.newmessage").setPackage(app.getPackageName())
                .putExtra("b_from", "client@localhost").putExtra("b_body", body));
        Servers.waitFor(() -> true);
    }

    @Test
    public void aTestLocalQuestionFromTheDrawerIsStoredAndListed() throws Exception {
        Servers.selectDrawerItem(activity, R.id.nav_sendTestLocalQuestionMessage);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The drawer item opens a dialog whose only field used here is the first EditText that
        // Servers.find locates under the decor view.
        Servers.find(dialog.getWindow().getDecorView(), EditText.class).setText("Czy sklep otwarty?");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.waitFor(() -> !stored().isEmpty());

        KasnetMessage question = (KasnetMessage) stored().get(0);
        assertEquals("Czy sklep otwarty?", question.getMessage());
        // The stored client id is this app's own client id prefixed with "L".
        assertEquals("L" + me.clientId, question.getClientId());
        RecyclerView list = activity.findViewById(R.id.message_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
