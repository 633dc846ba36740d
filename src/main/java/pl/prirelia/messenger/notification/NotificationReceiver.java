/*
 * Receives broadcasts and sends each one to a handler chosen by its action string. There are three
 * kinds: buttons pressed on a notification, server responses from NotificationController, and
 * database change broadcasts. Any KasnetMessage attached under the sql message key is checked for
 * protocol compatibility first, and a failed check stops all handling and asks the user to update.
 * Button actions send a confirmation or rejection, store a new status, or open MainActivity.
 * Server responses show dialogs, and a successful registration also rebroadcasts a synthetic info
 * message inside the app's own package.
 */
package pl.prirelia.messenger.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Date;
import java.util.Map;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageStatus;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.message.model.RegistrationResponse;
import pl.prirelia.messenger.message.ws.NotificationController;
import pl.prirelia.messenger.message.ws.NotificationController.NotificationAction;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.DialogController;

/**
 * Holds no fields apart from the log tag, so every call to onReceive is handled using only the
 * intent and the singleton controllers.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The check runs before the action is looked at. A message built with an incompatible
        // protocol is therefore never confirmed, rejected, stored or turned into a notification.
        if (!checkProtocolCompatibility(context, intent)) {
            return;
        }

        // Any action string not listed here reaches the empty default branch and is dropped.
        switch (intent.getAction()) {
            case "CONFIRM_ACTION":
            case "DECLINE_ACTION":
            case "IGNORE_ACTION":
            case "OBSOLETE_ACTION":
            case "DETAILS_ACTION":
                parseNotificationButtonPressedAction(context, intent);
                break;
            case "NOTIFIACTION":
                parseServerResponse(context, intent);
                break;
            case "pl.prirelia.messenger.sql.newmessage":
            case "pl.prirelia.messenger.sql.updatemessage":
                parseMessageChangedResponse(context, intent);
                break;
            default:
        }
    }

    /**
     * Returns null when no parcelable is stored under the sql message key. Server response intents
     * carry their payload under a different key, so this returns null for them.
     */
    private KasnetMessage getMessage(Intent intent) {
        Bundle extras = intent.getExtras();
        return extras.getParcelable("pl.prirelia.messenger.sql.messageObjectSql");
    }

    /**
     * The cast means only KasnetMessage instances may be passed; any other IModel implementation
     * throws ClassCastException here.
     */
    public void confirmMessage(IModel message) {
        KasnetMessage kasnetMessage = (KasnetMessage) message;
        NotificationController.getInstance().sendConfirmationMessage(kasnetMessage);
    }

    public void rejectMessage(IModel message) {
        KasnetMessage kasnetMessage = (KasnetMessage) message;
        NotificationController.getInstance().sendRejectionMessage(kasnetMessage);
    }

    public void ignoreMessage(IModel message) {
        // The status is stored directly in the database row.
        changeMessageStatus(message, MessageStatus.IGNORED);
    }

    public void obsoleteMessage(IModel message) {
        changeMessageStatus(message, MessageStatus.OBSOLETE);
    }

    /**
     * Sets the status on the caller's own object before saving it, so the caller's instance and
     * the stored row end up with the same status.
     */
    private void changeMessageStatus(IModel message, int status) {
        KasnetMessage kasnetMessage = (KasnetMessage) message;
        kasnetMessage.setStatus(status);
        DatabaseController.getInstance().updateMessageStatus(kasnetMessage);
    }

    /**
     * Returns true when no message is attached, so intents without that extra pass through
     * unchecked.
     */
    private boolean checkProtocolCompatibility(Context context, Intent intent) {
        KasnetMessage message = getMessage(intent);
        if (message == null) {
            return true;
        }
        // The dialog is shown from the receiver's context, and the caller then stops handling the
        // intent.
        if (!NotificationController.getInstance().checkProtocolCompatibility(message.getProtocol())) {
            DialogController.getInstance().showUpdateRequiredDialog(context);
            return false;
        }
        return true;
    }

    /**
     * onReceive only calls this for the five button actions, so exactly one branch below runs.
     */
    private void parseNotificationButtonPressedAction(Context context, Intent intent) {
        String action = intent.getAction();
        KasnetMessage message = getMessage(intent);
        Log.d(TAG, "Notificatiom button pressed");

        // Confirm and decline go to the server through NotificationController, while ignore and
        // obsolete only change the local database row.
        if ("CONFIRM_ACTION".equals(action)) {
            confirmMessage(message);
        } else if ("DECLINE_ACTION".equals(action)) {
            rejectMessage(message);
        } else if ("IGNORE_ACTION".equals(action)) {
            ignoreMessage(message);
        } else if ("OBSOLETE_ACTION".equals(action)) {
            obsoleteMessage(message);
        } else if ("DETAILS_ACTION".equals(action)) {
            // DETAILS_ACTION does not use the attached message and only opens the app.
            Intent mainIntent = new Intent(context, MainActivity.class);
            // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
            // start one. SINGLE_TOP reuses an instance already at the top, which then gets the
            // intent through onNewIntent.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Tells MainActivity which navigation item's screen to show first.
            mainIntent.putExtra("MAIN_FRAGMENT", R.id.nav_messages);
            context.startActivity(mainIntent);
        }
    }

    /**
     * The outer switch has a single case because onReceive only calls this for that action.
     */
    private void parseServerResponse(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "NOTIFIACTION":
                // The sender must put the exact enum constant name under the key equal to
                // NotificationAction's simple class name. The payload for each case is then read
                // from the extra keyed by the action string itself.
                NotificationAction notificationAction = NotificationAction.valueOf(intent.getStringExtra(NotificationAction.class.getSimpleName()));
                switch (notificationAction) {
                    /**
                     * Registration success
                     * */
                    case Register:
                        RegistrationResponse success = intent.getExtras().getParcelable("NOTIFIACTION");
                        // The title is empty and the text ends with the Jabber id from the
                        // response.
                        DialogController.getInstance().showOkDialog(context, "", "Rejestracja zako\u0144czy\u0142a si\u0119 powodzeniem, " + success.getJabberId());

                        // The same response is also broadcast, so the message list gets an entry
                        // for the registration.
                        broadcastRegisteredResponse(success);
                        break;
                    /**
                     * Dedicated registration failure
                     * */
                    case FailureResponse:
                        RegistrationResponse response = intent.getExtras().getParcelable("NOTIFIACTION");
                        // Builds the error text with the error message on the first line, followed
                        // by one "key value" line per bad field. Example: errorMsg "Invalid" and
                        // badFields {login=taken} give "Invalid\nlogin taken\n".
                        String msg = "";
                        if (response != null) {
                            if (response.getErrorMsg() != null) {
                                msg = response.getErrorMsg() + "\n";
                            }
                            if (response.getBadFields() != null) {
                                for (Map.Entry<String, String> stringStringEntry : response.getBadFields().entrySet()) {
                                    msg += stringStringEntry.getKey() + " " + stringStringEntry.getValue() + "\n";
                                }
                            }
                            DialogController.getInstance().showOkDialog(context, "B\u0142\u0105d", msg);

                            Log.i(TAG, msg);
                        } else {
                            // Used when the intent carried no RegistrationResponse, so a fixed
                            // text is shown instead.
                            DialogController.getInstance().showOkDialog(context, "B\u0142\u0105d", "B\u0142\u0105d podczas rejestracji");

                            Log.i(TAG, "Blad podczas rejestracji");
                        }
                        break;
                    /**
                     * Registration failure
                     * */
                    case FailureString:
                        // In this case the payload is a plain string stored under the same key,
                        // not a parcelable.
                        String failure = intent.getStringExtra("NOTIFIACTION");

                        DialogController.getInstance().showOkDialog(context, "B\u0142\u0105d", failure);
                        Log.i(TAG, failure);

                        break;
                    /**
                     * Message success response. Nothing to do.
                     * */
                    case MessageResponseSuccess:
                        // Success needs no feedback here, so there is no dialog and no log entry.
                        break;
                    /**
                     *
                     * Dedicated message failure response
                     *
                     * */
                    case MessageFailureResponse:
                        // Reuses RegistrationResponse as the payload type and builds the text in
                        // the same layout as the registration failure above.
                        RegistrationResponse msgFailResp = intent.getExtras().getParcelable("NOTIFIACTION");
                        String msgFail = "";
                        if (msgFailResp != null) {
                            if (msgFailResp.getErrorMsg() != null) {
                                msgFail = msgFailResp.getErrorMsg() + "\n";
                            }
                            if (msgFailResp.getBadFields() != null) {
                                for (Map.Entry<String, String> stringStringEntry : msgFailResp.getBadFields().entrySet()) {
                                    msgFail += stringStringEntry.getKey() + " " + stringStringEntry.getValue() + "\n";
                                }
                            }
                            DialogController.getInstance().showOkDialog(context, "B\u0142\u0105d", msgFail);
                            Log.i(TAG, msgFail);
                        } else {
                            DialogController.getInstance().showOkDialog(context, "B\u0142\u0105d", "B\u0142\u0105d wysy\u0142ania wiadomo\u015bci do serwera");
                            Log.i(TAG, "Blad wysylania wiadomosci do serwera");
                        }
                        break;
                    /**
                     * Message failure. No extended info.
                     * */
                    case MessageFailureString:
                        String msgFailString = intent.getStringExtra("NOTIFIACTION");

                        DialogController.getInstance().showOkDialog(context, "B\u0142\u0105d", msgFailString);
                        Log.i(TAG, msgFailString);
                        break;
                    /**
                     * Protocol not compatible.
                     * */
                    case ProtocolIncompatible:
                        // The string is only logged. The dialog shown is the same update prompt
                        // that the pre-check in onReceive uses.
                        String protocol = intent.getStringExtra("NOTIFIACTION");
                        Log.i(TAG, protocol);
                        DialogController.getInstance().showUpdateRequiredDialog(context);
                        break;
                }
                break;
        }
    }

    /**
     * Builds an Info message that is not stored anywhere, stamped with the current protocol, and
     * announces it with the same action the message list listens for.
     */
    private void broadcastRegisteredResponse(RegistrationResponse success) {
        // Generate KasnetMessage parameters
        // prepare message to notify message list about new message received
        KasnetMessage message = new KasnetMessage();
        message.setProtocol(NotificationController.PROTOCOL);
        message.setClientId("");
        message.setType(MessageType.Info);
        // The creation time is the moment of the broadcast, not the time of the server's reply.
        message.setCreationTime(new Date());
        message.setTitle(AppController.getInstance().getApplicationContext().getResources()
                .getString(R.string.registration));
        message.setMessage(AppController.getInstance().getApplicationContext().getResources()
                .getString(R.string.register_succesfull) + " JabberId: " + success.getJabberId());

        // The message is sent as JSON text in "b_body", and the Jabber id goes in "b_from", rather
        // than as a parcelable.
        String json = BeanCreator.toJson(message);

        Intent intent = new Intent("pl.prirelia.messenger.newmessage");
        // Set package for direct access to trusted broadcasts
        intent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        // Add Body and From to Intent
        intent.putExtra("b_from", success.getJabberId());
        intent.putExtra("b_body", json);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Sent through the application context, so this works even after the receiver's own
        // context is gone.
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    private void parseMessageChangedResponse(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "pl.prirelia.messenger.sql.updatemessage":
                // This is the key that getMessage reads, so onReceive has already checked this
                // message's protocol.
                KasnetMessage updatedMessage = intent.getExtras().getParcelable("pl.prirelia.messenger.sql.messageObjectSql");
                /**
                 * Hide the notification once the message status has been changed.
                 * */
                if(updatedMessage.getStatus() != MessageStatus.DEFAULT) {
                    NotificationController.getInstance().hideNotificationByUI(updatedMessage);
                }
                break;
            case "pl.prirelia.messenger.sql.newmessage":
                KasnetMessage message = intent.getExtras().getParcelable("pl.prirelia.messenger.sql.messageObjectSql");
                // A new row is handed to NetisNotificationManager.processNotification. Apart from
                // the protocol check in onReceive, this receiver applies no filtering of its own.
                NetisNotificationManager.getInstance().processNotification(message);
                break;
        }
    }
}
