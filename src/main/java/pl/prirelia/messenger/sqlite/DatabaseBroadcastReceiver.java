/*
 * Receives the new-message broadcast, parses its JSON body into a KasnetMessage and decides where
 * the message goes. A body that is not valid JSON still becomes a message, with the raw text as
 * its message field. A message with an incompatible protocol stops here and shows an update
 * dialog. A cash register response goes to CashRegisterController. Any other message is stored
 * through DatabaseController, which then broadcasts the saved row, unless it is an Autotest
 * message or carries this device's own client id.
 */
package pl.prirelia.messenger.sqlite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import pl.prirelia.messenger.cashregistersmonitor.CashRegisterController;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.message.ws.NotificationController;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.DialogController;

/**
 * Turns the "pl.prirelia.messenger.newmessage" broadcast into a stored message; other actions are
 * ignored.
 */
public class DatabaseBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = DatabaseBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only one action has a case; any other action falls out of the switch with nothing done.
        switch(intent.getAction()){
            case "pl.prirelia.messenger.newmessage":
                String broadcastFrom = intent.getStringExtra("b_from");
                String broadcastBody = intent.getStringExtra("b_body");
                Log.d(TAG, "commentsdatasource received message" + broadcastFrom);

//save message to database+broadcast, and update ui
                KasnetMessage message = null;
                try {
                    message = BeanCreator.fromJson(broadcastBody, KasnetMessage.class);
                }
                catch (JsonSyntaxException e){
                    Log.e(TAG, "Error parsing message" +e);
                    // Fallback for a non-JSON body, so the text is still stored: every field
                    // except message keeps its default.
                    message = new KasnetMessage();
                    message.setMessage(broadcastBody);
                }
                // An incompatible protocol ends handling before routing, so neither the cash
                // register screens nor the database see the message; a null message passes.
                if(!checkProtocolCompatibility(context,message)) return;
                // A cash register response goes to the cash register screens, not to the messages.
                if (message != null && message.getType() == MessageType.CashRegisterMessageResponse) {
                    // Receives the raw JSON body, not the parsed object.
                    CashRegisterController.getInstance().onResponse(broadcastBody);
                    return;
                }
                // Messages echoing this client's own id are skipped; a message with a null
                // clientId does not equal the stored id, so it is saved.
                if (message != null && message.getType() != MessageType.Autotest &&
                        !PreferencesController.getClientId(context).equals(message.getClientId())) {
                    DatabaseController.getInstance().processMessage(message);
                }
                break;
        }
    }

    /**
     * Returns true for null so that the caller's null checks decide; otherwise
     * NotificationController judges the message's protocol string.
     */
    private boolean checkProtocolCompatibility(Context context, KasnetMessage message) {
        if(message == null) return true;
        if(!NotificationController.getInstance().checkProtocolCompatibility(message.getProtocol())){
            DialogController.getInstance().showUpdateRequiredDialog(context);
            return false;
        }
        return true;
    }
}
