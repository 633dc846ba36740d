/*
 * Builds outgoing messages and registration requests from stored preferences and hands them to a
 * RetrofitNotificationSender. It then turns the sender's callbacks into in-app broadcasts and
 * database updates, and after registration into stored credentials plus a start of MainActivity.
 * All work goes through the one shared instance from getInstance, whose sender and receiver field
 * live as long as that instance. Registration must succeed first, because sendMessage reads the
 * secure key and the network, shop and client ids that the register callbacks save. Every result
 * is broadcast with the same action string, so listeners tell the cases apart by the
 * NotificationAction name in the extras.
 */
package pl.prirelia.messenger.message.ws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageStatus;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.message.model.RegistrationResponse;
import pl.prirelia.messenger.notification.NetisNotificationManager;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.Utils;

public class NotificationController extends AsyncTask<String, Void, String> implements INotificationController {

    private static final String TAG = "NotificationController";
    /**
     * Used both as the broadcast action and as the extra key holding the payload, so receivers
     * filter on it and read the payload back under the same name.
     */
    public static final String NOTIFICATION = "NOTIFIACTION";

    public static final String NOTIFICATION_REGISTER_SUCCESS = "pl.prirelia.messenger.notificationcontroller.registersuccess";
    public static final String NOTIFICATION_REGISTER_FAILURE = "pl.prirelia.messenger.notificationcontroller.registerfailure";
    public static final String NOTIFICATION_USER_EXISTS = "pl.prirelia.messenger.notificationcontroller.userexists";
    public static final String NOTIFICATION_MESSAGE_RESPONSE = "pl.prirelia.messenger.notificationcontroller.messageresponse";
    public static final String NOTIFICATION_MESSAGE_FAILURE = "pl.prirelia.messenger.notificationcontroller.messagefailure";

    /**
     * Sent in every outgoing message and parsed as a double in checkProtocolCompatibility, so it
     * must stay a plain decimal number.
     */
    public final static String PROTOCOL = "1.0";
    /**
     * Passed as the debug-session argument on every register and message request.
     */
    public static final String XDEBUG = "netbeans-xdebug";
    /**
     * Holds the shared instance created lazily by getInstance.
     */
    public static NotificationController _instance;

    /**
     * Kept so registerReceiver can unregister the previous receiver before it creates a new one.
     */
    private BroadcastReceiver mBroadcastReceiver;

    private String URL = "http://api.androidhive.info/feed/feed.json";

    /**
     * One sender for the life of the instance; its anonymous callback turns each response into a
     * broadcast and, where needed, into preference or database changes.
     */
    INotificationSender notificationSender = new RetrofitNotificationSender(new IMessageCallback() {
        @Override
        public void onRegisterSuccess(RegistrationResponse registrationResponse) {
            Log.d(TAG, "registrationResponse received, clientId: " + registrationResponse.getClientId());
            sendBroadcast(NOTIFICATION, NotificationAction.Register, registrationResponse);
            // Stores the server-issued key and ids; sendMessage reads them back for every later
            // message, so without this step messages go out without credentials.
            PreferencesController.saveInformation(AppController.getInstance().getApplicationContext(), registrationResponse.getSecureKey(), registrationResponse.getNetworkId(), registrationResponse.getShopId(), registrationResponse.getClientId(), registrationResponse.getJabberId(), registrationResponse.getJabberPasswd());
            PreferencesController.connectPreferenceChange(AppController.getInstance().getApplicationContext());
            startMainActivity();
        }

        @Override
        public void onRegisterFailure(RegistrationResponse registrationResponse) {
            Log.d(TAG, "Rejestracja nie powiodła się");
            Log.d(TAG, "registrationResponse: " + BeanCreator.toJson(registrationResponse));
            sendBroadcast(NOTIFICATION, NotificationAction.FailureResponse, registrationResponse);
        }

        @Override
        public void onRegisterFailure(String error) {
            Log.d(TAG, "errorMessage: " + error);
            sendBroadcast(NOTIFICATION, NotificationAction.FailureString, error);
        }

        // Handled like a successful registration, broadcast as Register with the same credentials
        // saved and MainActivity started, but without the connectPreferenceChange call.
        @Override
        public void onUserExists(RegistrationResponse registrationResponse) {
            Log.d(TAG, "registrationResponse received, clientId: " + registrationResponse.getClientId());
            sendBroadcast(NOTIFICATION, NotificationAction.Register, registrationResponse);
            PreferencesController.saveInformation(AppController.getInstance().getApplicationContext(), registrationResponse.getSecureKey(), registrationResponse.getNetworkId(), registrationResponse.getShopId(), registrationResponse.getClientId(), registrationResponse.getJabberId(), registrationResponse.getJabberPasswd());
            startMainActivity();
        }

        @Override
        public void onMessageResponseSuccess(RegistrationResponse registrationResponse, KasnetMessage message, KasnetMessage originalMessage) {
            // Only the first message argument reaches the database step; processMessage never
            // receives the second one.
            if(message != null){
                changeMessageStatusOnSuccess(message, originalMessage);
            }
            // The broadcast happens even when message is null, so listeners always hear of the
            // response.
            sendBroadcast(NOTIFICATION, NotificationAction.MessageResponseSuccess, registrationResponse);
        }

        @Override
        public void onMessageResponseFailure(RegistrationResponse registrationResponse, KasnetMessage message) {
            if(message != null){
                changeMessageStatusOnFailure(registrationResponse, message);
            }
            sendBroadcast(NOTIFICATION, NotificationAction.MessageFailureResponse, registrationResponse);
        }

        @Override
        public void onMessageResponseFailure(String errorMessage) {
            sendBroadcast(NOTIFICATION, NotificationAction.MessageFailureString, errorMessage);
        }

        @Override
        public void onProtocolIncompatible() {
            // Broadcasts the localized version_obsolete string as the payload instead of a
            // response object.
            sendBroadcast(NOTIFICATION, NotificationAction.ProtocolIncompatible, AppController.getInstance().getApplicationContext().getResources().getString(R.string.version_obsolete));

        }
    });

    private NotificationController() {

    }

    /**
     * Creates the instance on the first call; later calls return the same object, and with it the
     * same sender and receiver field.
     */
    public static NotificationController getInstance() {
        if (_instance == null) {
            _instance = new NotificationController();
        }
        return _instance;
    }

    private void changeMessageStatusOnSuccess(KasnetMessage message, KasnetMessage originalMessage) {
        if(message != null){
            // Autotest messages skip processMessage, so the round trip started by
            // sendAutotestMessage leaves the database untouched.
            if(message.getType() != MessageType.Autotest){
                DatabaseController.getInstance().processMessage(message);
            }
        }
    }

    private void changeMessageStatusOnFailure(RegistrationResponse registrationResponse, KasnetMessage message) {
        if(message != null){
            // Builds a new KasnetMessage from the failed one, points its refMessageId at the
            // failed message's id and passes it with status OBSOLETE to updateMessageStatus.
            KasnetMessage newMessage = new KasnetMessage(message);
            newMessage.setRefMessageId(message.getMessageId());
            newMessage.setStatus(MessageStatus.OBSOLETE);
            DatabaseController.getInstance().updateMessageStatus(newMessage);
        }
    }

    /**
     * All three overloads build the same intent and differ only in the payload type; setPackage
     * limits delivery to this app's own receivers. Example: a failed registration with a parsed
     * body arrives with the extra named NotificationAction set to FailureResponse and the
     * RegistrationResponse under NOTIFICATION.
     */
    private void sendBroadcast(String action, NotificationAction notificatiuonTye, KasnetMessage object) {
        Intent intent = new Intent(action);
        intent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        intent.putExtra(NotificationAction.class.getSimpleName(), notificatiuonTye.toString());
        intent.putExtra(NOTIFICATION, object);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Used for error texts and the version message, which have no response object.
     */
    private void sendBroadcast(String action, NotificationAction notificatiuonTye, String object) {
        Intent intent = new Intent(action);
        intent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        intent.putExtra(NotificationAction.class.getSimpleName(), notificatiuonTye.toString());
        intent.putExtra(NOTIFICATION, object);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }

    private void sendBroadcast(String action, NotificationAction notificatiuonTye, RegistrationResponse object) {
        Intent intent = new Intent(action);
        intent.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        intent.putExtra(NotificationAction.class.getSimpleName(), notificatiuonTye.toString());
        intent.putExtra(NOTIFICATION, object);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(intent);
    }


    /**
     * Sends an Info message with a fixed title and text, no reference id and no UI message.
     */
    public void sendInfoMessage() {
        sendMessage("mietek", "are you alive?", MessageType.Info, null, null);
    }

    public void sendNewQuestionMessage(String shortMessage, String textMessage) {
        sendNewMessage(shortMessage, textMessage, MessageType.Question);
    }

    public void sendNewInformantionMessage(String shortMessage, String textMessage) {
        sendNewMessage(shortMessage, textMessage, MessageType.Info);
    }

    /**
     * Entry point for user-composed messages: there is no reference id and no UI message, so no
     * action id is copied.
     */
    public void sendNewMessage(String shortMessage, String textMessage, MessageType messageType) {
        sendMessage(shortMessage, textMessage, messageType, null, null);
    }

    /**
     * Title and text are both the enum name; on success the database step is skipped because of
     * the Autotest type.
     */
    public void sendAutotestMessage() {
        sendNewMessage(MessageType.Autotest.toString(), MessageType.Autotest.toString(), MessageType.Autotest);
    }

    /**
     * References the given message by its id and passes it as the UI message, so its action id is
     * copied and it is handed to the sender along with the new message.
     */
    public void sendConfirmationMessage(KasnetMessage message) {
        sendMessage(MessageType.Confirmation, message.getMessageId(), message);
    }

    /**
     * Same as sendConfirmationMessage but with the Rejection type, whose name is also passed to
     * the sender as urlPath.
     */
    public void sendRejectionMessage(KasnetMessage message) {
        sendMessage(MessageType.Rejection, message.getMessageId(), message);
    }

    /**
     * Passes a null title and text, so the body text falls back to the literal word message.
     */
    public void sendMessage(MessageType type, String messageId, KasnetMessage kasnetMessage) {
        sendMessage(null, null, type, messageId, kasnetMessage);
    }

    /**
     * Builds the full outgoing message with credentials taken from preferences saved at
     * registration, then passes the type's name to the sender as urlPath; for example a
     * Confirmation goes out with urlPath Confirmation to the stored endpoint.
     */
    public void sendMessage(String shortMessage, String textMessage, MessageType messageType, String refMessageId, KasnetMessage messageOnUI) {

        KasnetMessage kasnetMessage = new KasnetMessage();
        kasnetMessage.setProtocol(PROTOCOL);
        kasnetMessage.setType(messageType);
        // One Date feeds both the creation time and the message id, so both carry the same
        // millisecond value.
        Date date = new Date();
        kasnetMessage.setCreationTime(date);
        kasnetMessage.setSecureKey(PreferencesController.getSecureKey(AppController.getInstance().getApplicationContext()));
        // createMessageId gets the stored network, shop and client ids plus the millisecond
        // timestamp, so two messages built by the same client in the same millisecond get
        // identical inputs.
        kasnetMessage.setMessageId(BeanCreator.createMessageId(PreferencesController.getNetworkId(AppController.getInstance().getApplicationContext()), PreferencesController.getShopId(AppController.getInstance().getApplicationContext()), PreferencesController.getClientId(AppController.getInstance().getApplicationContext()), String.valueOf(date.getTime())));
        // The action id is copied only when a UI message exists and has one; otherwise the field
        // stays unset.
        if (messageOnUI != null && messageOnUI.getActionId() != null) {
            kasnetMessage.setActionId(messageOnUI.getActionId());
        }
        // Set even when null, which is the case for new messages.
        kasnetMessage.setRefMessageId(refMessageId);
        kasnetMessage.setCashierId(Utils.convertClientIdToCashierId(PreferencesController.getClientId(AppController.getInstance().getApplicationContext())));

        kasnetMessage.setTitle(shortMessage);
        // Null or empty text is replaced with the literal word message, so the body text is never
        // empty; the title has no such fallback and may stay null.
        if (textMessage != null && !textMessage.isEmpty()) {
            kasnetMessage.setMessage(textMessage);
        } else {
            kasnetMessage.setMessage("message");
        }

        // The ids are read from preferences again on each call, so values saved by a later
        // registration apply to the next message.
        kasnetMessage.setClientId(PreferencesController.getClientId(AppController.getInstance().getApplicationContext()));
        kasnetMessage.setNetworkId(PreferencesController.getNetworkId(AppController.getInstance().getApplicationContext()));
        kasnetMessage.setShopId(PreferencesController.getShopId(AppController.getInstance().getApplicationContext()));
        // Every message carries the fixed array from getTestArray, whatever its type.
        kasnetMessage.setMessageArray(getTestArray());
        Log.d(TAG, "messageId: " + kasnetMessage.getMessageId());


        // Returns once the request is queued; the outcome arrives later through the callback
        // above, and a bad endpoint shows a dialog inside the sender.
        notificationSender.sendMessage(PreferencesController.getEndpoint(AppController.getInstance().getApplicationContext()), kasnetMessage, messageOnUI, messageType.toString(), XDEBUG);

    }

    /**
     * Builds one ordered map of six fixed label and value pairs; LinkedHashMap keeps insertion
     * order.
     */
    private LinkedHashMap<String, String> getTestMap() {
        LinkedHashMap<String, String> kasnetMessageMap = new LinkedHashMap<>();
        kasnetMessageMap.put("kasjer:", "Jan Przykładowy");
        kasnetMessageMap.put("czas zalogowania:", "25.08.2017 13:23:47");
        kasnetMessageMap.put("ilość paragonów:", "27");
        kasnetMessageMap.put("utarg:", "3427,56zł");
        kasnetMessageMap.put("wartość rachunku", "132,56zł");
        kasnetMessageMap.put("ilość anulowań:", "8");
        return kasnetMessageMap;
    }

    /**
     * Builds a list of four fixed maps. Because the list holds references, a put made after a map
     * was added still lands in that map: the second and third maps end up with two entries each,
     * the first and fourth with one.
     */
    public ArrayList<LinkedHashMap<String, String>> getTestArray() {
        ArrayList<LinkedHashMap<String, String>> messageArray = new ArrayList<>();
        LinkedHashMap<String, String> kasnetMessageMap = new LinkedHashMap<>();
        kasnetMessageMap.put("kasjer:", "Jan Przykładowy");
        messageArray.add(kasnetMessageMap);
        kasnetMessageMap = new LinkedHashMap<>();
        kasnetMessageMap.put("czas zalogowania:", "25.08.2017 13:23:47");
        messageArray.add(kasnetMessageMap);
        kasnetMessageMap.put("ilość paragonów:", "27");
        kasnetMessageMap = new LinkedHashMap<>();
        kasnetMessageMap.put("utarg:", "3427,56zł");
        messageArray.add(kasnetMessageMap);
        kasnetMessageMap.put("wartość rachunku", "132,56zł");
        kasnetMessageMap = new LinkedHashMap<>();
        kasnetMessageMap.put("ilość anulowań:", "8");
        messageArray.add(kasnetMessageMap);
        return messageArray;
    }


    /**
     * Sends only protocol, type, time and the given hash, without key or ids; the outcome goes to
     * registerResponse in the sender and from there to the register callbacks above.
     */
    public void register(String hashNSC) {
        KasnetMessage kasnetMessage = new KasnetMessage();
        kasnetMessage.setProtocol(PROTOCOL);
        kasnetMessage.setType(MessageType.Register);
        Date date = new Date();
        kasnetMessage.setCreationTime(date);
        kasnetMessage.setHashNSC(hashNSC);
        Log.d(TAG, "register, protocol: " + kasnetMessage.getProtocol());

        notificationSender.register(PreferencesController.getEndpoint(AppController.getInstance().getApplicationContext()), kasnetMessage, XDEBUG);
    }

    /**
     * Required by AsyncTask; returns null without doing work, since requests run through
     * Retrofit's enqueue.
     */
    @Override
    protected String doInBackground(String... strings) {
        return null;
    }

    /**
     * NEW_TASK is required because the start comes from the application context, not an activity;
     * CLEAR_TOP removes activities above an existing MainActivity, NO_HISTORY keeps it off the
     * back stack once left, and R.id.nav_messages is passed under MAIN_FRAGMENT for MainActivity
     * to read.
     */
    private void startMainActivity() {
        Intent intent = new Intent(AppController.getInstance().getApplicationContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("MAIN_FRAGMENT", R.id.nav_messages);
        AppController.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * Returns null after printing the stack trace when the string is not valid JSON, so callers
     * must check for null.
     */
    private JSONObject stringToJson(String responseString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Delegates to NetisNotificationManager's shared instance.
     */
    public void hideNotificationByUI(KasnetMessage message) {
        NetisNotificationManager.getInstance().hideNotificationByUI(message);
    }

    /**
     * Unregisters any earlier receiver first, so repeated calls leave only one receiver from this
     * class registered.
     */
    protected void registerReceiver() {
        if (mBroadcastReceiver != null) {
            AppController.getInstance().getApplicationContext().unregisterReceiver(mBroadcastReceiver);
        }

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                switch (intent.getAction()) {
                    // This action string must match the filter registered below.
                    case "pl.prirelia.messenger.sql.updatemessage":

                        Bundle extras = intent.getExtras();
                        // The payload is read as a Parcelable under the SQL message key; a message
                        // with status DEFAULT keeps its notification, and any other status hides it.
                        KasnetMessage kasnetMessage = extras.getParcelable("pl.prirelia.messenger.sql.messageObjectSql");
                        Log.d(TAG, "notification controller received update message" + kasnetMessage.getSourceId());
                        if (kasnetMessage.getStatus() != MessageStatus.DEFAULT) {
                            hideNotificationByUI(kasnetMessage);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Registered on the application context, so it stays active until it is unregistered, not
        // tied to any screen.
        IntentFilter intentFilter = new IntentFilter("pl.prirelia.messenger.sql.updatemessage");
        AppController.getInstance().getApplicationContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Asks for an identifier in a dialog, stores it on the UI message and then sends a
     * Confirmation that references that message.
     */
    public void sendConfirmationMessageWithIdentifier(KasnetMessage messageOnUI) {
        // Built on the application context, which has no activity window; the system-alert window
        // type set below is what lets it show.
        AlertDialog.Builder builder = new AlertDialog.Builder(AppController.getInstance().getApplicationContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Podaj identyfikator");

        final EditText input = new EditText(AppController.getInstance().getApplicationContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setText("", TextView.BufferType.EDITABLE);

        input.setTextColor(ContextCompat.getColor(AppController.getInstance().getApplicationContext(), R.color.color_black));

        builder.setView(input);
        input.requestFocus();

// Set up the buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty entry is accepted and sent as an empty identifier.
                String identifier = input.getText().toString();
                // Changes the caller's message object before sending.
                messageOnUI.setIdentifier(identifier);
                sendMessage(MessageType.Confirmation, messageOnUI.getMessageId(), messageOnUI);
            }
        });
        // Cancel only closes the dialog; the message is neither changed nor sent.
        builder.setNegativeButton("Anuluj", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        // TYPE_SYSTEM_ALERT needs the overlay permission; clearing the two focus flags lets the
        // EditText take focus and the soft keyboard, and ADJUST_RESIZE keeps the input visible
        // above the keyboard.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
    }

    /**
     * Returns false only when the given value parses to a number greater than PROTOCOL; the
     * argument is parsed into serverProtocol and PROTOCOL into currentProtocol. Example: 1.1 gives
     * false, while 1.0 or 0.9 give true.
     */
    public boolean checkProtocolCompatibility(String protocolNumber) {
        Log.d(TAG, "serverProtocol: " + protocolNumber + ", PROTOCOL: " + PROTOCOL);

        // A server that sends no protocol is treated as compatible.
        if (protocolNumber == null) {
            return true;
        }
        double currentProtocol;
        double serverProtocol;
        // An unparsable value, for example one with two dots, also counts as compatible.
        try {
            serverProtocol = Double.parseDouble(protocolNumber);
            currentProtocol = Double.parseDouble(PROTOCOL);
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
            return true;
        }

        // Only strictly greater fails, so an equal version such as 1.0 passes.
        if (serverProtocol > currentProtocol) {
            return false;
        }
        return true;
    }

    /**
     * The names are sent as strings in the broadcast extra, so renaming a constant changes what
     * receivers must match.
     */
    public enum NotificationAction {
        Register, FailureResponse, FailureString, MessageResponseSuccess, MessageFailureResponse, MessageFailureString, ProtocolIncompatible
    }

}
