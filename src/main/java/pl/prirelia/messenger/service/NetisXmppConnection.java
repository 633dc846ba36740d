/*
 * Runs one XMPP-over-TCP session for the Jabber id and password kept in preferences, and carries
 * chat text both ways. Outgoing text arrives as an app-local "sendmessage" broadcast and goes out
 * as a chat message; incoming message stanzas go back out as "newmessage" broadcasts limited to
 * this package. connect() builds the configuration, registers the send receiver and logs in. Smack
 * then calls the ConnectionListener methods, which copy each lifecycle change into
 * NetisXmppService's connection state, and authentication adds the stanza listener. A failed ping
 * tears the session down and builds a new one, and a not-authorized reconnection failure clears
 * the registration and stops the service.
 */
package pl.prirelia.messenger.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.sasl.SASLError;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.android.ServerPingWithAlarmManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.Utils;

/***
 * Class to manage connection to Jabber
 *
 */
public class NetisXmppConnection implements ConnectionListener, ChatMessageListener, StanzaListener {

    private static final String TAG = "NetisXmppConnection";

    /**
     * These values are pushed to NetisXmppService.setConnectionState by connect() and the listener
     * callbacks below.
     */
    public enum ConnectionState {
        CONNECTED, AUTHENTICATED, CONNECTING, DISCONNECTING, DISCONNECTED;
    }

    public enum LoggedInState {
        LOGGED_IN, LOGGED_OUT;
    }

    /**
     * A new connection is assigned on each connect() and stays null until then, so
     * startPingManager() and startServerPingWithAlarmManager() need connect() to have run first.
     */
    private XMPPTCPConnection mConnection;

    private String mUsername;
    private String mPassword;
    private String mServiceName;
    private Context mApplicationContext;

    /**
     * This is non-null from connect() until disconnect() unregisters it and clears it.
     */
    private BroadcastReceiver uiThreadMessageReceiver;

    /**
     * One listener instance is kept so startPingManager() can remove it and add it again without
     * stacking duplicates.
     */
    PingFailedListener pingFailedListener = new PingFailedListener() {

        @Override
        public void pingFailed() {
            reconnect();
        }
    };

    /***
     * Constructor
     *
     * @param context context used to obtain the application context
     */
    public NetisXmppConnection(Context context) {
        Log.i(TAG, "NetisXmppConnection Constructor called.");

        // This setting is static for Smack, so it covers every connection in the process, not just
        // this one.
        SmackConfiguration.setDefaultParsingExceptionCallback(new NetisExceptionCallback());

        refreshData(context);
    }

    private void reconnect() {
        // A rebuild happens only while the stored preference says the user is connected; otherwise
        // a failed ping is ignored.
        boolean isConnected = PreferencesController.isConnectedPreference(AppController.getInstance().getApplicationContext());

        if (isConnected) {
            try {
                // disconnect() also reloads the credentials, so the new session uses whatever id
                // and password are stored now.
                disconnect(mApplicationContext);

                try {
                    // The calling thread is blocked for 10 seconds (10000 ms) between tearing the
                    // session down and connecting again.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                connect();
            } catch (IOException | SmackException | XMPPException e) {
                Log.i(TAG, "Something went wrong while connecting ,make sure the credentials are right and try again");
                Log.i(TAG, Utils.stackTraceToString(e));
            }
        }
    }

    @Override
    public void processStanza(Stanza packet)
            throws SmackException.NotConnectedException, InterruptedException {
        Log.i(TAG, "processStanza");
        // The listener filter accepts every stanza type, so presence and IQ stanzas reach here
        // too; only Message stanzas go on to processMessage, and the rest are just logged.
        if (packet instanceof Message) {
            Log.i(TAG, "packet instanceof Message");
            Message message = (Message) packet;
            Log.i(TAG, "message from " + message.getFrom());
            Log.i(TAG, "message idLocal " + message.getStanzaId());
            Log.i(TAG, "message body " + message.getBody());
            processMessage(message);
        } else {
            Log.i(TAG, "packet not instanceof Message");
            Log.i(TAG, "packet class " + packet.getClass());
            Log.i(TAG, "packet from " + packet.getFrom());
            Log.i(TAG, "packet idLocal " + packet.getStanzaId());
        }
    }

    private void refreshData(Context context) {
        // The application context is kept so the receiver and broadcasts do not depend on the
        // lifetime of the caller's context.
        mApplicationContext = context.getApplicationContext();

        // Load userId and password preferences
        String tmpUserId = PreferencesController.getJabberId(AppController.getInstance().getApplicationContext());
        mPassword = PreferencesController.getJabberPasswd(AppController.getInstance().getApplicationContext());

        // The stored id must contain "@": "user@host" gives username "user" and service "host",
        // and any text after a second "@" is ignored. A missing or empty id leaves both values as
        // empty strings.
        if (tmpUserId != null && !tmpUserId.isEmpty()) {
            // Parse userId into username and service name
            mUsername = tmpUserId.split("@")[0];
            mServiceName = tmpUserId.split("@")[1];
        } else {
            mUsername = "";
            mServiceName = "";
        }
    }

    /**
     * Connect to Jabber server
     *
     * @throws IOException
     * @throws XMPPException
     * @throws SmackException
     */
    public void connect() throws IOException, XMPPException, SmackException {
        Log.i(TAG, "Connecting to server " + mServiceName);

        // Set connection state to connecting to server.
        NetisXmppService.setConnectionState(ConnectionState.CONNECTING);

        XMPPTCPConnectionConfiguration.Builder builder =
                XMPPTCPConnectionConfiguration.builder();
        // The XMPP domain comes from the part of the stored id after "@".
        builder.setXmppDomain(JidCreate.domainBareFrom(mServiceName));
        builder.setUsernameAndPassword(mUsername, mPassword);

        // This is NOT username.
        builder.setResource("Netis");
        // Enable debugger to show XMPP XML response(s) on console.
        builder.setDebuggerEnabled(true);

        // Always encrypt: a server that offers no encryption is refused
        builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

        // Create broadcast receiver to catch messages fired from ui thread.
        setupUiThreadBroadCastMessageReceiver();

        // Each call builds a new connection and replaces the previous reference.
        mConnection = new XMPPTCPConnection(builder.build());

        // Add connection listener to monitor connectivity.
        mConnection.addConnectionListener(this);

        try {
            // connect() must come before login(), and login() uses the credentials set on the
            // builder. Failures other than an interrupt propagate to the caller.
            mConnection.connect();
            mConnection.login();

            // Automatic reconnection is switched on only after a successful login.
            // setEnabledPerDefault also applies to connections created later.
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(mConnection);
            ReconnectionManager.setEnabledPerDefault(true);
            reconnectionManager.enableAutomaticReconnection();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.i(TAG, Utils.stackTraceToString(e));
        }
    }

    public void startPingManager() {
        PingManager pingManager = PingManager.getInstanceFor(mConnection);
        // Pings are sent every 30 seconds, and a failure calls reconnect() through
        // pingFailedListener.
        pingManager.setPingInterval(30);
        pingManager.unregisterPingFailedListener(pingFailedListener);
        pingManager.registerPingFailedListener(pingFailedListener);
    }

    public void startServerPingWithAlarmManager() {
        // This applies per connection, so a connection built by a later connect() needs this
        // called again.
        ServerPingWithAlarmManager.getInstanceFor(mConnection).setEnabled(true);
    }

    /***
     * Create broadcast receiver to catch messages fired from ui thread.
     * NOTE: Messages are fired from other activities to be sent over
     * XMPP connection that is managed from this service.
     */
    private void setupUiThreadBroadCastMessageReceiver() {
        uiThreadMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Check if the Intents purpose is to send the message.
                String action = intent.getAction();
                // The filter admits only this action, so the check guards against any other intent
                // reaching the receiver.
                if (action.equals("pl.prirelia.messenger.sendmessage")) {
                    // Send the message to the server
                    sendMessage(intent.getStringExtra("b_body"), intent
                            .getStringExtra("b_to"));
                }
            }
        };

        // Register the broadcast receiver to receive intents fired from ui thread (activity); not
        // exported, so only this app can have messages sent.
        IntentFilter filter = new IntentFilter();
        filter.addAction("pl.prirelia.messenger.sendmessage");
        // The receiver is registered on the application context, and disconnect() unregisters it
        // from that same context.
        ContextCompat.registerReceiver(mApplicationContext, uiThreadMessageReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /***
     * Send message to a jabber user account.
     *
     * @param body message body
     * @param to   to
     */
    private void sendMessage(String body, String to) {
        Log.i(TAG, "Sending message to :" + to);

        try {
            // An invalid "b_to" makes entityBareFrom throw XmppStringprepException, which is
            // caught below.
            EntityBareJid jid = JidCreate.entityBareFrom(to);
            // A new Chat is created for every send. Replies are not handled here: they arrive
            // through the stanza listener and processStanza.
            Chat chat = ChatManager.getInstanceFor(mConnection).createChat(jid, this);
            chat.sendMessage(body);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            Log.i(TAG, Utils.stackTraceToString(e));
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.i(TAG, Utils.stackTraceToString(e));
        } catch (XmppStringprepException e) {
            e.printStackTrace();
            Log.i(TAG, Utils.stackTraceToString(e));
        }
    }

    /***
     * Disconnect from Jabber Server
     */
    public void disconnect(Context context) {
        Log.i(TAG, "Disconnecting from server " + mServiceName);

        if (mConnection != null) {
            // The null check covers a disconnect() that runs before any connect().
            mConnection.disconnect();
        }

        // Credentials are reloaded here, so a later connect() picks up an id or password that
        // changed, or was removed, in the meantime.
        refreshData(context);

        // Unregister the ui thread message receiver
        if (uiThreadMessageReceiver != null) {
            // The receiver is removed only once, because the field is nulled right after.
            mApplicationContext.unregisterReceiver(uiThreadMessageReceiver);
            uiThreadMessageReceiver = null;
        }
    }

    public void unregisterPingFailedReceiver() {

        if (mConnection != null) {
            PingManager pingManager = PingManager.getInstanceFor(mConnection);
            pingManager.unregisterPingFailedListener(pingFailedListener);
        }
    }

    /***
     * Called if connection is established and we're connected and ready for use.
     */
    @Override
    public void connected(XMPPConnection connection) {
        NetisXmppService.setConnectionState(ConnectionState.CONNECTED);
        Log.i(TAG, "Connected Successfully");
    }

    /***
     * Called when connection is authenticated.
     */
    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        // After authentication the state is reported as CONNECTED, the same as connected(), and
        // the stanza listener is then added to this connection.
        NetisXmppService.setConnectionState(ConnectionState.CONNECTED);
        Log.i(TAG, "Authenticated Successfully");

        registerListenerWhenAuthenticated();
    }

    /***
     * Called if connection is closed.
     */
    @Override
    public void connectionClosed() {
        NetisXmppService.setConnectionState(ConnectionState.DISCONNECTED);
        Log.i(TAG, "Connectionclosed()");
    }

    /***
     * Called when connection is closed on an error.
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        NetisXmppService.setConnectionState(ConnectionState.DISCONNECTED);
        Log.i(TAG, "ConnectionClosedOnError, error " + e.toString());
    }

    @Override
    public void reconnectingIn(int seconds) {
        // ReconnectionManager calls this while waiting, with the seconds left before its next
        // attempt.
        NetisXmppService.setConnectionState(ConnectionState.CONNECTING);
        Log.i(TAG, "ReconnectingIn() " + seconds);
    }

    @Override
    public void reconnectionSuccessful() {
        NetisXmppService.setConnectionState(ConnectionState.CONNECTED);
        Log.i(TAG, "ReconnectionSuccessful()");
    }

    @Override
    public void reconnectionFailed(Exception e) {
        // This check runs before the state update and may clear the registration and stop the
        // service.
        catchSASLErrorNotAuthorizedException(e);

        NetisXmppService.setConnectionState(ConnectionState.DISCONNECTED);
        Log.i(TAG, "ReconnectionFailed()");
        Log.i(TAG, Utils.stackTraceToString(e));
    }

    private void registerListenerWhenAuthenticated() {
        // A filter on the Stanza base class matches every stanza. The async listener delivers them
        // to processStanza away from the connection's reading thread.
        StanzaTypeFilter packetFilter = new StanzaTypeFilter(Stanza.class);
        mConnection.addAsyncStanzaListener(this, packetFilter);
    }

    public void processMessage(Message message) {
        // A message without a body, such as a chat state or a receipt, carries nothing to show
        if (message.getBody() == null) {
            return;
        }

        Log.i(TAG, "message.getBody() :" + message.getBody());
        Log.i(TAG, "message.getFrom() :" + message.getFrom());

        // The resource is cut off: "user@host/Netis" becomes "user@host".
        String from = message.getFrom().toString();

        // Check if from contains resource and remove it
        if (from.contains("/")) {
            from = from.split("/")[0];
            Log.i(TAG, "The real jid is :" + from);
        }

        AlarmManager am = (AlarmManager) AppController.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // Create Intent to broadcast new message received
        Intent i = new Intent("pl.prirelia.messenger.newmessage");
        // setPackage limits delivery to this app's own receivers.
        i.setPackage(mApplicationContext.getPackageName());
        i.putExtra("b_from", from);
        i.putExtra("b_body", message.getBody());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Send broadcast to registered receivers from ui thread (activity).
        mApplicationContext.sendBroadcast(i);

        Log.i(TAG, "Received message from :" + from + " broadcast sent.");
    }

    public void catchSASLErrorNotAuthorizedException(Exception e) {
        if (e instanceof SASLErrorException) {
            // Only a SASL not_authorized failure is acted on; other SASL errors and other
            // exceptions just fall through to the logging in reconnectionFailed.
            SASLError error = ((SASLErrorException) e).getSASLFailure().getSASLError();
            if (error == SASLError.not_authorized) {
                Log.i(TAG, "not authorized");
                Log.i(TAG, Utils.stackTraceToString(e));

                // The stored registration is cleared first; the service is then stopped with an
                // explicit intent naming NetisXmppService.
                PreferencesController.unregister(AppController.getInstance().getApplicationContext());

                // Stops background (Xmpp connection) service
                Intent serviceIntent = new Intent(AppController.getInstance().getApplicationContext(), NetisXmppService.class);
                AppController.getInstance().getApplicationContext().stopService(serviceIntent);
            }
        }
    }

    @Override
    public void processMessage(Chat chat, Message message) {
    }

    private void tmpKBroadcastSolution(String from, String body) {
        KasnetMessage kasnetMessage = null;

        try {
            // Try to convert message body to KasnetMessage object
            kasnetMessage = BeanCreator.fromJson(body, KasnetMessage.class);
        } catch (JsonSyntaxException ex) {
            // Use the raw body as message if it cannot be parsed
            Log.e(TAG, "Error parsing message" + ex);
            kasnetMessage = new KasnetMessage();
            kasnetMessage.setMessage(body);
        }

        if(kasnetMessage != null && kasnetMessage.getType() != MessageType.Autotest) {
            String clientId = PreferencesController.getClientId(AppController.getInstance().getApplicationContext());
            if(clientId.equals(kasnetMessage.getClientId())) {
                // Drop self sent messages
                return;
            }
            DatabaseController.getInstance().processMessage(kasnetMessage);
        }
    }
}
