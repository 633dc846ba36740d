package pl.prirelia.messenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.utils.Utils;

/**
 * Keeps the XMPP connection of the registered user while the connection switch is on. It is started
 * again and again (by the switch, an alarm and the network receiver): a start that finds the
 * connection up or on its way does nothing, and a start with the switch off or nobody registered
 * stops the service. The connection and login run off the main thread.
 */
public class NetisXmppService extends Service {

    private static final String TAG = "NetisXmppService";
    public static final String CONNECTION_STATE_CHANGED = "pl.prirelia.messenger.newmessage.connectionStateChanged";

    private static volatile NetisXmppConnection.ConnectionState sConnectionState = NetisXmppConnection.ConnectionState.DISCONNECTED;

    private NetisXmppConnection mConnection;
    private Thread mThread;

    public static NetisXmppConnection.ConnectionState getState() {
        return sConnectionState;
    }

    /**
     * Stores the state and broadcasts it within the app as connectionStateChanged.
     */
    public static void setConnectionState(NetisXmppConnection.ConnectionState state) {
        sConnectionState = state;
        Intent intent = new Intent(CONNECTION_STATE_CHANGED);
        intent.setPackage(AppController.getInstance().getPackageName());
        intent.putExtra("state", state.toString());
        AppController.getInstance().sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!PreferencesController.isConnectedPreference(getApplicationContext())
                || !PreferencesController.validateUser(getApplicationContext())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if ((mThread == null || !mThread.isAlive()) && getState() != NetisXmppConnection.ConnectionState.CONNECTED) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    connect();
                }
            });
            mThread.start();
        }
        return START_STICKY;
    }

    private void connect() {
        if (mConnection == null) {
            mConnection = new NetisXmppConnection(this);
        }
        // onDestroy may clear the field meanwhile
        NetisXmppConnection connection = mConnection;
        try {
            connection.connect();
            connection.startPingManager();
            connection.startServerPingWithAlarmManager();
        } catch (Exception e) {
            Log.i(TAG, Utils.stackTraceToString(e));
            connection.catchSASLErrorNotAuthorizedException(e);
            connection.disconnect(this);
            setConnectionState(NetisXmppConnection.ConnectionState.DISCONNECTED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final NetisXmppConnection connection = mConnection;
        mConnection = null;
        if (connection != null) {
            connection.unregisterPingFailedReceiver();
            connection.disconnect(this);
        }
        setConnectionState(NetisXmppConnection.ConnectionState.DISCONNECTED);
    }
}
