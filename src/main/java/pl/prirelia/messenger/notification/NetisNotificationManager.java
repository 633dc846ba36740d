/*
 * Turns incoming KasnetMessage objects into Android status-bar notifications, and rewrites or
 * removes them when replies arrive. processNotification is the entry point: it picks a layout by
 * message type, getDefaultNotification builds the shared base (title, text, inbox lines, tap
 * intent), and for questions the configure methods add buttons and a swipe intent; every
 * notification is posted under the message's getIdLocal() id. Replies look up the referenced
 * messages through DatabaseController, rebuild each one's notification with a result summary, and
 * schedule its removal. Per-importance preferences decide whether a notification is shown at all
 * and, before Android O, its sound and vibration; from O on, the messages channel created here
 * carries those settings.
 */
package pl.prirelia.messenger.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import pl.prirelia.messenger.R;
import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.sqlite.DatabaseController;

/**
 * Lazily created singleton; posting, cancelling and channel setup all go through the one instance
 * and its application context.
 */
public class NetisNotificationManager {
	/**
	 * Application context taken once in the constructor, which outlives any single Activity; used
	 * for system services, resources and PendingIntents.
	 */
	private Context mApplicationContext;
	public static NetisNotificationManager _instance;

	/**
	 * Id of the low-importance, silent channel built by
	 * createForegroundServiceNotificationChannel; no notification in this class is posted to it.
	 */
	public final static String FOREGROUND_SERVICE_NOTIFICATION_CHANNEL_ID = "pl.prirelia.messenger.foregroundServiceNotificationChannel";
	/**
	 * Channel that every notification built here is posted to; on Android O and later its
	 * importance, sound and vibration come from createMessagesNotificationsChannel.
	 */
	public final static String MESSAGES_NOTIFICATION_CHANNEL_ID = "pl.prirelia.messenger.messagesNotificationsChannel";

	/**
	 * The first call creates the instance, and its constructor needs AppController.getInstance()
	 * to be ready.
	 */
	public static NetisNotificationManager getInstance() {
		if (_instance == null) {
			_instance = new NetisNotificationManager();
		}
		
		return NetisNotificationManager._instance;
	}
	
	private NetisNotificationManager() {
		this.mApplicationContext = AppController.getInstance().getApplicationContext();
	}
	
	/**
	 * Dispatches on message type. The six reply types do not get a notification of their own: they
	 * rewrite the notifications of the messages they refer to and clear them after 10 seconds.
	 * Question shows an accept button and clears itself after a minute, QuestionWithRejection
	 * shows accept and decline, and Info and every other type, Alert included, get a plain
	 * notification.
	 */
	public void processNotification(KasnetMessage finalMessage) {
		if(finalMessage.getType() == MessageType.Confirmation
				|| finalMessage.getType() == MessageType.Rejection
				|| finalMessage.getType() == MessageType.QuestionSuccessfull
				|| finalMessage.getType() == MessageType.QuestionSuccessfullLocally
				|| finalMessage.getType() == MessageType.QuestionFailure
				|| finalMessage.getType() == MessageType.QuestionFailureLocally) {
			KasnetMessage message = new KasnetMessage(finalMessage);
			message.setMessageId(finalMessage.getRefMessageId());
			// Works on getRefMessageId(), the id of the message being answered, so the
			// notifications rewritten are those of the referenced messages, not of this reply.
			updateNotifications(finalMessage.getRefMessageId(), finalMessage);
			
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one, such as the main thread; 10000 ms is the 10 seconds the
			// rewritten notification stays visible.
			new Handler().postDelayed(new Runnable(){
				@Override
				public void run() {
            		cancelNotifications(finalMessage.getRefMessageId());
            	}
        	} , 10000);
		} else if(finalMessage.getType() == MessageType.Question) {
			// If the Question level is disabled in preferences nothing is posted here, but the
			// one-minute cancel below is still scheduled.
			setPermissionNotification(finalMessage);
			setAutoCancelNotification(finalMessage);
		} else if(finalMessage.getType() == MessageType.Info) {
			setInfoNotification(finalMessage);
		} else if(finalMessage.getType() == MessageType.QuestionWithRejection) {
			setConfirmationNotification(finalMessage);
		} else {
			setInfoNotification(finalMessage);
		}
	}
	
	/**
	 * Removes the question's notifications after 1 * 60 * 1000 = 60000 ms, one minute, whether or
	 * not the user has answered; the database lookup by getMessageId() runs when the timer fires,
	 * not now.
	 */
	private void setAutoCancelNotification(final KasnetMessage finalMessage) {
		Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
			@Override
			public void run() {
        		cancelNotifications(finalMessage.getMessageId());
        	}
    	} , 1 * 60 * 1000);
	}



	/**
	 * Removes whatever is posted under notificationId; NotificationManager ignores an id with
	 * nothing posted.
	 */
	private void cancelNotification(Context context, int notificationId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

	private void hideNotificationButtons(Context context, int notificationId) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}

	/**
	 * Public hooks for the UI; both clear every notification tied to the message's id the same
	 * way, through cancelNotifications.
	 */
	public void hideNotificationByUI(KasnetMessage message) {
		cancelNotifications(message.getMessageId());
	}

	public void hideNotificationButtonsByUI(KasnetMessage message) {
		cancelNotifications(message.getMessageId());
	}

	/**
	 * Each message DatabaseController returns for messageId must be a KasnetMessage or the cast
	 * throws ClassCastException; its getIdLocal() is the id its notification was posted under. An
	 * empty result cancels nothing.
	 */
	private void cancelNotifications(String messageId) {
		for(IModel message : DatabaseController.getInstance().getReferencedMessages(messageId)) {
			int notificationId = ((KasnetMessage) message).getIdLocal();
			cancelNotification(mApplicationContext, notificationId);
		}
	}

	/**
	 * For each referenced message, removes the current notification, which may carry accept or
	 * decline buttons, then posts a rebuilt one under the same getIdLocal() id without buttons,
	 * showing the reply.
	 */
	private void updateNotifications (String messageId, KasnetMessage newMessage) {
		for(IModel model : DatabaseController.getInstance().getReferencedMessages(messageId)) {
			KasnetMessage message = (KasnetMessage) model;
			int notificationId = message.getIdLocal();
			cancelNotification(mApplicationContext, notificationId);
			updateNotification(message, newMessage);
		}
	}
	
	/**
	 * Accept and decline buttons plus the swipe intent; skipped entirely when
	 * getDefaultNotification returns null because the type is disabled.
	 */
	private void setConfirmationNotification(KasnetMessage message) {
		NotificationCompat.Builder notification = getDefaultNotification(message);
		if(notification == null) return;
		configureConfirmationNotification(notification, message);
		NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(message.getIdLocal(), notification.build());
	}

	/**
	 * Like setConfirmationNotification but with the accept button only.
	 */
	private void setPermissionNotification(KasnetMessage message) {
		NotificationCompat.Builder notification = getDefaultNotification(message);
		if(notification == null) return;
		configurePermissionNotification(notification, message);
		NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(message.getIdLocal(), notification.build());
	}

	/**
	 * No delete intent is added, so swiping an info notification away sends no broadcast.
	 */
	private void setInfoNotification(KasnetMessage message) {
		NotificationCompat.Builder notification = getDefaultNotification(message);
		if(notification == null) return;
		configureInfoNotification(notification, message);
		NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(message.getIdLocal(), notification.build());
	}
	
	/**
	 * Buttons appear in call order, accept then decline; the delete intent fires when the user
	 * swipes the notification away.
	 */
	private void configureConfirmationNotification(NotificationCompat.Builder builder, KasnetMessage message) {
		addAcceptButton(builder, message);
		addDeclineButton(builder, message);
		addDeleteIntent(builder, message);
	}
	
	// Info notifications get no action buttons
	private void configureInfoNotification(NotificationCompat.Builder builder, KasnetMessage message) {
	}
	
	/**
	 * Accept only; dismissing goes through the same delete intent as for confirmations.
	 */
	private void configurePermissionNotification(NotificationCompat.Builder builder, KasnetMessage message) {
		addAcceptButton(builder, message);
		addDeleteIntent(builder, message);
	}

	private NotificationCompat.Builder getDefaultNotificationOld(KasnetMessage message) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplicationContext, MESSAGES_NOTIFICATION_CHANNEL_ID);
		builder = builder.setSmallIcon(R.drawable.ic_stat_logonet);
		builder = builder.setContentTitle(message.getClientId());
		builder = builder.setContentText(message.getMessage());
		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSound(soundUri);

		addDetailsContentIntent(builder, message);

		return builder;
	}

	/**
	 * Returns null when the type's enabled preference is off, and every caller then posts nothing.
	 * Otherwise builds the shared base: title, text, accent color, high priority for devices
	 * before Android O, sound and vibration from preferences before O, an inbox-style expanded
	 * body and a tap intent.
	 */
	private NotificationCompat.Builder getDefaultNotification(KasnetMessage message) {
		if(!getNotificationEnabled(message.getType())) {
			return null;
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplicationContext, MESSAGES_NOTIFICATION_CHANNEL_ID);
		builder = builder.setSmallIcon(R.drawable.ic_stat_logonet);
		// Client id, then a space and the title when one is set: client "K1" with title "Order"
		// gives "K1 Order"; a null or empty title gives just "K1".
		builder = builder.setContentTitle(message.getClientId() + (message.getTitle() != null && !message.getTitle().isEmpty() ? " " + message.getTitle() : ""));
		builder = builder.setContentText(message.getMessage());
		builder.setColor(mApplicationContext.getResources().getColor(R.color.colorAccent));

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			builder = builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			builder = builder.setOnlyAlertOnce(false);
		} else {
			builder = builder.setPriority(NotificationCompat.PRIORITY_HIGH);
			builder.setOnlyAlertOnce(false);
		}

		// Tapping the notification dismisses it as well as firing the DETAILS_ACTION content
		// intent.
		builder.setAutoCancel(true);

		// Below Android O sound and vibration are set per notification instead of per channel
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
			setNotificationPreferences(builder, message);
		}

		// Expanded view: the message text as a bold first line, then one line per key/value entry;
		// the collapsed view shows the plain content text.
		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		addMessageText(inboxStyle, message.getMessage());
		fillMessageInboxStyle(inboxStyle, message.getMessageArray());
		builder.setStyle(inboxStyle);

		addDetailsContentIntent(builder, message);

		return builder;
	}

	/**
	 * A type whose sound flag is off gets setSound(null), otherwise its ringtone from
	 * getNotificationSoundUriPath; vibration is turned off with setVibrate(null) or on through
	 * setDefaults(DEFAULT_VIBRATE). Example: a Question with NOTIFICATIONS_IMPORTANT_SOUND false
	 * and vibrate true is silent but vibrates.
	 */
	private void setNotificationPreferences(NotificationCompat.Builder builder, KasnetMessage message) {
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
			if(!getSoundEnabled(message.getType())) {
				builder.setSound(null);
			} else {
				builder.setSound(getNotificationSoundUriPath(message.getType()));
			}

			if(!getVibrateEnabled(message.getType())) {
				builder.setVibrate(null);
			} else {
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
			}
		}
	}

	/**
	 * The whole string is bolded; a null message gives an empty line.
	 */
	private void addMessageText(NotificationCompat.InboxStyle inboxStyle, String message) {
		if (message == null) message = "";
		Spannable span = new SpannableString(message);
		span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		inboxStyle.addLine(span);
	}

	private void fillMessageInboxStyle(NotificationCompat.InboxStyle inboxStyle, Map<String, String> messageArray) {
		if(messageArray == null) return;
		for (Map.Entry<String, String> entry : messageArray.entrySet()) {
			inboxStyle.addLine(entry.getKey() + " " + entry.getValue());
		}
	}

	/**
	 * Walks the list in order and each map in its iteration order, insertion order for
	 * LinkedHashMap, adding one "key value" line per entry: [{"Amount":"10"},{"To":"X"}] gives
	 * "Amount 10" then "To X". A null list adds nothing, null maps are skipped, and a null key or
	 * value shows as the text "null".
	 */
	private void fillMessageInboxStyle(NotificationCompat.InboxStyle inboxStyle, ArrayList<LinkedHashMap<String, String>> messageArray) {
		if(messageArray == null) return;
		for (Map<String, String> element : messageArray) {
			if(element == null) continue;
			for (Map.Entry<String, String> entry : element.entrySet()) {
				inboxStyle.addLine(entry.getKey() + " " + entry.getValue());
			}
		}
	}

	private void updateNotificationOld(KasnetMessage referencedMessage, KasnetMessage newMessage) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplicationContext, MESSAGES_NOTIFICATION_CHANNEL_ID);
		builder = builder.setSmallIcon(R.drawable.ic_stat_logonet);
		builder = builder.setContentTitle(referencedMessage.getClientId());

		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		String[] events = new String[2];
		events[0] = referencedMessage.getMessage();
		events[1] = "";
		if(newMessage.getType() == MessageType.Confirmation ||
				newMessage.getType() == MessageType.QuestionSuccessfull ||
				newMessage.getType() == MessageType.QuestionSuccessfullLocally) {
			events[1] += mApplicationContext.getString(R.string.action_confirmed);
		} else if(newMessage.getType() == MessageType.Rejection ||
				newMessage.getType() == MessageType.QuestionFailure ||
				newMessage.getType() == MessageType.QuestionFailureLocally) {
			events[1] += mApplicationContext.getString(R.string.action_declined);
		}

		events[1] += " " + mApplicationContext.getString(R.string.by) + " " + newMessage.getClientId();

		// Adds each event as a line of the expanded layout
		for (int i=0; i < events.length; i++) {
			inboxStyle.addLine(events[i]);
		}

		builder.setStyle(inboxStyle);

		builder.setDefaults(Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		builder.setSound(soundUri);


		NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

		addDetailsContentIntent(builder, referencedMessage);

		notificationManager.notify(referencedMessage.getIdLocal(), builder.build());
	}

	/**
	 * Rebuilds a referenced message's notification after a reply: title from the reply's client id
	 * plus the original title, content text and bold first line from the reply, then the
	 * original's key/value rows and the confirmed/declined summary. No buttons or delete intent
	 * are added.
	 */
	private void updateNotification(KasnetMessage referencedMessage, KasnetMessage newMessage) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mApplicationContext, MESSAGES_NOTIFICATION_CHANNEL_ID);
		builder = builder.setSmallIcon(R.drawable.ic_stat_logonet);
		builder = builder.setContentTitle(newMessage.getClientId() + (referencedMessage.getTitle() != null && !referencedMessage.getTitle().isEmpty() ? " " + referencedMessage.getTitle() : ""));
		builder.setColor(mApplicationContext.getResources().getColor(R.color.colorAccent));
		// A null reply message is shown as an empty string, here and in addMessageText below.
		builder = builder.setContentText(newMessage.getMessage() != null ? newMessage.getMessage() : "");

		NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
		addMessageText(inboxStyle, newMessage.getMessage());
		fillMessageInboxStyle(inboxStyle, referencedMessage.getMessageArray());


		// Summary text of the expanded layout, built from the reply's type and sender.
		inboxStyle.setSummaryText(getUpdateSummary(newMessage));

		builder.setStyle(inboxStyle);

		NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);

		// The tap intent carries the referenced message, not the reply, and uses that message's
		// getIdAuto() request code.
		addDetailsContentIntent(builder, referencedMessage);

		notificationManager.notify(referencedMessage.getIdLocal(), builder.build());
	}

	/**
	 * Picks confirmed for Confirmation and the two successful question types, declined for
	 * Rejection and the two failure types, then appends a space, the by string, a space and the
	 * client id. A Confirmation from "K7" reads as confirmed by K7 in the device language; any
	 * other type gets no verb, so the result starts with the space.
	 */
	private String getUpdateSummary(KasnetMessage newMessage) {
		String prefix = "";
		if(newMessage.getType() == MessageType.Confirmation ||
				newMessage.getType() == MessageType.QuestionSuccessfull ||
				newMessage.getType() == MessageType.QuestionSuccessfullLocally) {
			prefix += mApplicationContext.getString(R.string.action_confirmed);
		} else if(newMessage.getType() == MessageType.Rejection ||
				newMessage.getType() == MessageType.QuestionFailure ||
				newMessage.getType() == MessageType.QuestionFailureLocally) {
			prefix += mApplicationContext.getString(R.string.action_declined);
		}

		prefix += " " + mApplicationContext.getString(R.string.by) + " " + newMessage.getClientId();

		return prefix;
	}

	/**
	 * Adds the confirm button; pressing it broadcasts CONFIRM_ACTION to this app's package with
	 * the whole message under the extra key shared by every intent in this class.
	 */
	private void addAcceptButton(NotificationCompat.Builder builder, KasnetMessage message) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("CONFIRM_ACTION");
		broadcastIntent.setPackage(mApplicationContext.getPackageName());
		broadcastIntent.putExtra("pl.prirelia.messenger.sql.messageObjectSql", message);
		// getIdAuto() is the request code for every PendingIntent of this message. Each action
		// string (CONFIRM, DECLINE, IGNORE, DETAILS) makes a separate PendingIntent. Because of
		// FLAG_UPDATE_CURRENT, reusing the same action and id replaces the extras with the newest
		// message. Each is explicit (this app's package) and immutable, so no other app receives
		// or alters the message it carries.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mApplicationContext, message.getIdAuto(), broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder = builder.addAction(R.drawable.ic_stat_ok, mApplicationContext.getString(R.string.button_text_confirm), pendingIntent);
	}

	/**
	 * Counterpart of addAcceptButton that broadcasts DECLINE_ACTION with the same extra key and
	 * request code.
	 */
	private void addDeclineButton(NotificationCompat.Builder builder, KasnetMessage message) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("DECLINE_ACTION");
		broadcastIntent.setPackage(mApplicationContext.getPackageName());
		broadcastIntent.putExtra("pl.prirelia.messenger.sql.messageObjectSql", message);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(mApplicationContext, message.getIdAuto(), broadcastIntent,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder = builder.addAction(R.drawable.ic_stat_cancel, mApplicationContext.getString(R.string.button_text_decline), pendingIntent);
	}

	private void addIgnoreButton(NotificationCompat.Builder builder, KasnetMessage message) {
		Intent sendIntent = new Intent();
		sendIntent.setAction("IGNORE_ACTION");
		sendIntent.setPackage(mApplicationContext.getPackageName());
		sendIntent.putExtra("pl.prirelia.messenger.sql.messageObjectSql", message);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(mApplicationContext, message.getIdAuto(), sendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder = builder.addAction(R.drawable.ic_stat_hide, mApplicationContext.getString(R.string.button_text_ignore), pendingIntent);
	}
	
	/**
	 * A tap on the notification body sends a DETAILS_ACTION broadcast to this app rather than
	 * opening an activity directly, so the receiver decides what to show.
	 */
	private void addDetailsContentIntent(NotificationCompat.Builder builder, KasnetMessage message) {
		Intent sendIntent = new Intent();
		sendIntent.setAction("DETAILS_ACTION");
		sendIntent.setPackage(mApplicationContext.getPackageName());
		sendIntent.putExtra("pl.prirelia.messenger.sql.messageObjectSql", message);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(mApplicationContext, message.getIdAuto(), sendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(pendingIntent);
	}
	
	// Dismissing the notification is handled like the ignore action
	private void addDeleteIntent(NotificationCompat.Builder builder, KasnetMessage message) {
		Intent sendIntent = new Intent();
		sendIntent.setAction("IGNORE_ACTION");
		sendIntent.setPackage(mApplicationContext.getPackageName());
		sendIntent.putExtra("pl.prirelia.messenger.sql.messageObjectSql", message);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(mApplicationContext, message.getIdAuto(), sendIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setDeleteIntent(pendingIntent);
	}

	/**
	 * Alert, Question and Info map to the very important, important and not important ringtone
	 * preferences; every other type, and any stored value whose parsed path is null or empty, fall
	 * back to the system default notification sound.
	 */
	public Uri getNotificationSoundUriPath(MessageType type) {
		Uri soundUri = null;
		if(type.equals(MessageType.Alert)) {
			soundUri = getUriVeryImportant();
		} else if(type.equals(MessageType.Question)) {
			soundUri = getUriImportant();
		} else if(type.equals(MessageType.Info)) {
			soundUri = getUriNotImportant();
		}

		if(soundUri == null || soundUri.getPath() == null || soundUri.getPath().isEmpty()) {
			soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}

		return soundUri;
	}

	/**
	 * Alert, Question and Info read their level's sound preference; Confirmation is always silent
	 * and every other type always has sound.
	 */
	private boolean getSoundEnabled(MessageType type) {
		if(type.equals(MessageType.Alert)) {
			return getSoundEnabledVeryImportant();
		} else if(type.equals(MessageType.Question)) {
			return getSoundEnabledImportant();
		} else if(type.equals(MessageType.Info)) {
			return getSoundEnabledNotImportant();
		} else if(type.equals(MessageType.Confirmation)) {
			return false;
		}
		return true;
	}

	/**
	 * Same mapping as getSoundEnabled, for vibration.
	 */
	private boolean getVibrateEnabled(MessageType type) {
		if(type.equals(MessageType.Alert)) {
			return getVibrateEnabledVeryImportant();
		} else if(type.equals(MessageType.Question)) {
			return getVibrateEnabledImportant();
		} else if(type.equals(MessageType.Info)) {
			return getVibrateEnabledNotImportant();
		} else if(type.equals(MessageType.Confirmation)) {
			return false;
		}
		return true;
	}

	/**
	 * Only the three levels can be switched off; every other type, QuestionWithRejection included,
	 * is always shown.
	 */
	private boolean getNotificationEnabled(MessageType type) {
		if(type.equals(MessageType.Alert)) {
			return getNotificationEnabledVeryImportant();
		} else if(type.equals(MessageType.Question)) {
			return getNotificationEnabledImportant();
		} else if(type.equals(MessageType.Info)) {
			return getNotificationEnabledNotImportant();
		}
		return true;
	}

	private Uri getUriVeryImportant() {
		String uri = PreferencesController.getPreference("NOTIFICATIONS_VERY_IMPORTANT_RINGTONE", AppController.getInstance().getApplicationContext());
		return Uri.parse(uri);
	}

	private Uri getUriImportant() {
		String uri = PreferencesController.getPreference("NOTIFICATIONS_IMPORTANT_RINGTONE", AppController.getInstance().getApplicationContext());
		return Uri.parse(uri);
	}

	private Uri getUriNotImportant() {
		String uri = PreferencesController.getPreference("NOTIFICATIONS_NOT_IMPORTANT_RINGTONE", AppController.getInstance().getApplicationContext());
		return Uri.parse(uri);
	}

	/**
	 * Each flag below reads its own preference key and defaults to true, so a user who never
	 * changed the settings gets notifications with sound and vibration.
	 */
	private boolean getSoundEnabledNotImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_NOT_IMPORTANT_SOUND", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getVibrateEnabledNotImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_NOT_IMPORTANT_VIBRATE", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getNotificationEnabledNotImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_NOT_IMPORTANT_ENABLED", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getSoundEnabledVeryImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_VERY_IMPORTANT_SOUND", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getVibrateEnabledVeryImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_VERY_IMPORTANT_VIBRATE", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getNotificationEnabledVeryImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_VERY_IMPORTANT_ENABLED", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getSoundEnabledImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_IMPORTANT_SOUND", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getVibrateEnabledImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_IMPORTANT_VIBRATE", AppController.getInstance().getApplicationContext(), true);
	}

	private boolean getNotificationEnabledImportant() {
		return PreferencesController.getBooleanPreference("NOTIFICATIONS_IMPORTANT_ENABLED", AppController.getInstance().getApplicationContext(), true);
	}

	/**
	 * Does nothing before Android O, where channels do not exist and builders use per-notification
	 * settings instead. Once a channel exists, creating it again with the same id leaves its
	 * importance, sound and vibration as they are, so changes below reach only devices where the
	 * channel is new.
	 */
	public void createNoitificationChannels() {
		if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
			return;
		}

		createForegroundServiceNotificationChannel();
		createMessagesNotificationsChannel();
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void createForegroundServiceNotificationChannel() {
		CharSequence name = mApplicationContext.getResources().getString(R.string.foreground_service_notification_channel_name);
		String description = mApplicationContext.getResources().getString(R.string.foreground_service_notification_channel_description);
		// Low importance with vibration and sound off keeps the foreground-service notification
		// quiet; VISIBILITY_PRIVATE hides its content on a secure lock screen.
		int importance = NotificationManager.IMPORTANCE_LOW;
		NotificationChannel channel = new NotificationChannel(FOREGROUND_SERVICE_NOTIFICATION_CHANNEL_ID, name, importance);
		channel.setDescription(description);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		channel.enableVibration(false);
		channel.setSound(null, null);
		notificationManager.createNotificationChannel(channel);
	}

	@RequiresApi(api = Build.VERSION_CODES.O)
	private void createMessagesNotificationsChannel() {
		CharSequence name = mApplicationContext.getResources().getString(R.string.messages_notification_channel_name);
		String description = mApplicationContext.getResources().getString(R.string.messages_notification_channel_description);
		// High importance lets message notifications make sound and pop up as heads-up; the sound
		// stays at the channel default, while vibration, lights and the launcher badge are turned
		// on.
		int importance = NotificationManager.IMPORTANCE_HIGH;
		NotificationChannel channel = new NotificationChannel(MESSAGES_NOTIFICATION_CHANNEL_ID, name, importance);
		channel.setDescription(description);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		NotificationManager notificationManager = (NotificationManager) mApplicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
		channel.enableVibration(true);
		channel.enableLights(true);
		channel.setShowBadge(true);
		channel.setImportance(importance);
		notificationManager.createNotificationChannel(channel);
	}
}
