package pl.prirelia.messenger.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pl.prirelia.messenger.login.controller.PreferencesController;

/**
 * Brings the XMPP connection back when the network returns and the connection switch is on. It
 * starts the service only: registering the receivers again would deliver this sticky broadcast
 * again.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()
                && PreferencesController.isConnectedPreference(context)
                && NetisXmppService.getState() != NetisXmppConnection.ConnectionState.CONNECTED) {
            context.startService(new Intent(context, NetisXmppService.class));
        }
    }
}
