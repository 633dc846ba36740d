/*
 * Drives MainActivity's Messages screen against the backend replacement. Messages from a second
 * client of the same shop either go straight into DatabaseController or arrive as the newmessage
 * broadcast. The tests check list rows and order, confirming, swipe and undo, the three floating
 * send buttons, error dialogs, notification actions and deleting all from the drawer. The
 * before-step registers the app as one client and a colleague as another, then opens MainActivity.
 * Helpers lay out the RecyclerView at a fixed size so its view holders exist, and read the stored
 * root messages and the request lines the backend recorded.
 */
package pl.prirelia.messenger.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import pl.prirelia.messenger.AppTestCase;
import pl.prirelia.messenger.R;
import pl.prirelia.messenger.Servers;
import pl.prirelia.messenger.app.MainActivity;
import pl.prirelia.messenger.login.controller.PreferencesController;
import pl.prirelia.messenger.message.fragment.MessageFragment;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.sqlite.DatabaseController;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.DialogController;

/** The Messages screen, sending new messages, notification buttons, deleting all messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestCase {

    private Application app;
    private Backend.Client me;
    private Backend.Client colleague;
    /**
     * The controller is kept so a started intent can later be delivered to the same activity with
     * newIntent().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void registerAndOpenMessages() throws Exception {
        app = RuntimeEnvironment.getApplication();
        me = Servers.registerApp(app, "SKLEP-0001");
        // The colleague is registered with the backend only, not saved as the app's credentials,
        // so its messages come from another client of the same shop.
        colleague = Servers.backend().register("SKLEP-0001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The colleague's JSON is parsed and handed to processMessage as an incoming message would be;
     * the single looper pass lets the list show it.
     */
    private KasnetMessage receive(String type, String title, String text) throws Exception {
        KasnetMessage message = BeanCreator.fromJson(Servers.message(colleague, type, title, text, "1.0"), KasnetMessage.class);
        DatabaseController.getInstance().processMessage(message);
        Servers.waitFor(() -> true);
        return message;
    }

    private List<IModel> stored() {
        return DatabaseController.getInstance().getAllRootMessages();
    }

    /**
     * Each call measures and lays out the list again, so view holders are bound for the adapter's
     * current rows before they are looked up.
     */
    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.message_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        return list;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row without a bound holder, so positions
     * must lie inside the laid-out list.
     */
    private TextView row(int position, int id) {
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * The match is against the whole request line, method and query string included.
     */
    private boolean requested(String line) throws Exception {
        return Servers.backend().getRequests().contains(line);
    }

    @Test
    public void rootMessagesShowNewestFirstWithTheirRows() throws Exception {
        // The older message's creation time is moved a day earlier; it is processed without a
        // looper pass, and the pass inside receive() covers both messages.
        KasnetMessage older = BeanCreator.fromJson(Servers.message(colleague, "Info", "Starsza", "pierwsza", "1.0")
                .replace("2026-12-18 10:00", "2026-12-17 10:00"), KasnetMessage.class);
        DatabaseController.getInstance().processMessage(older);
        receive("Info", "Nowsza", "druga");

        assertEquals(2, list().getAdapter().getItemCount());
        // Rows are ordered by creation time, newest first, so the later message is at position 0.
        assertEquals("Nowsza", row(0, R.id.title).getText().toString());
        assertEquals("Starsza", row(1, R.id.title).getText().toString());
        assertEquals(colleague.clientId, row(0, R.id.client).getText().toString());
        View rowView = list().findViewHolderForAdapterPosition(0).itemView;
        // The message array entry with key "kasa:" and value "2" shows either as a view tagged
        // DYNAMIC or as its key text.
        assertTrue(rowView.findViewWithTag("DYNAMIC") != null || textsOf(rowView).contains("kasa:"));
        assertTrue(textsOf(rowView).contains("2"));
    }

    /**
     * Gathers the text of every TextView in the tree depth-first, one per line, so callers can run
     * contains() across the whole row.
     */
    private static String textsOf(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.append(textsOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void confirmingAQuestionPostsItAndTheRowShowsWhoConfirmed() throws Exception {
        receive("Question", "Dostawa", "Czy przyjac?");
        row(0, R.id.button_accept).performClick();
        // The accept button's text gains the confirming client's id once the confirmation is done,
        // so the wait ends there.
        Servers.waitFor(() -> row(0, R.id.button_accept).getText().toString().contains(me.clientId));

        assertTrue(requested("POST /Confirmation?XDEBUG_SESSION_START=netbeans-xdebug"));
        assertEquals(app.getString(R.string.button_text_confirmed) + ": " + me.clientId, row(0, R.id.button_accept).getText().toString());
        // A confirmation must not add a root message, so one stored message remains.
        assertEquals(1, stored().size());
    }

    /**
     * Swipes without a touch gesture: the ItemTouchHelper is the list's first item decoration, and
     * its private callback, read by reflection, gets onSwiped with LEFT directly.
     */
    private void swipe(int position) throws Exception {
        RecyclerView list = list();
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    @Test
    public void aSwipedRowCanBeUndoneElseItIsDeleted() throws Exception {
        receive("Info", "Do usuniecia", "tekst");
        swipe(0);
        View undo = list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.undo_button);
        // A swiped row is not removed at once; it shows an undo button first.
        assertEquals(View.VISIBLE, undo.getVisibility());
        undo.performClick();
        // Five seconds of looper time lets any delayed delete run, so a row that survives has
        // truly been kept.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals(1, stored().size());

        // Without undo, the delayed delete removes the row from both the list and the table.
        swipe(0);
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(0, stored().size());
    }

    /**
     * Opens a button's dialog, types into the first EditText found in its view tree, and confirms
     * with the positive button.
     */
    private void sendFromFloatingButton(int button, String text) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Servers.find(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void eachFloatingButtonSendsItsTypeAndStoresTheMessage() throws Exception {
        sendFromFloatingButton(R.id.fab_new_info_message, "informacja");
        sendFromFloatingButton(R.id.fab_new_question_message, "pytanie");
        sendFromFloatingButton(R.id.fab_new_question_with_rejection_message, "pytanie z odrzuceniem");
        // Sending is asynchronous, so the test waits until all three messages are stored before
        // checking the requests.
        Servers.waitFor(() -> stored().size() == 3);

        assertTrue(requested("POST /Info?XDEBUG_SESSION_START=netbeans-xdebug"));
        assertTrue(requested("POST /Question?XDEBUG_SESSION_START=netbeans-xdebug"));
        assertTrue(requested("POST /QuestionWithRejection?XDEBUG_SESSION_START=netbeans-xdebug"));
        assertEquals(3, list().getAdapter().getItemCount());
    }

    /**
     * Reads the message view of the latest dialog.
     */
    private String latestDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void anUnknownKeyAndADownServerEachShowTheirDialog() throws Exception {
        // Only the secure key is changed, so the backend refuses authorization and the app shows a
        // dialog instead of storing the message.
        PreferencesController.saveInformation(app, "zly-klucz", me.networkId, me.shopId, me.clientId, me.jabberId, me.jabberPasswd);
        sendFromFloatingButton(R.id.fab_new_info_message, "bez klucza");
        Servers.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestDialogText().contains("Brak autoryzacji"));
        assertEquals(0, stored().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The test expects nothing to answer on loopback port 9, so the send fails with the
        // server-failure dialog.
        PreferencesController.setHost(app, "http://127.0.0.1:9/");
        sendFromFloatingButton(R.id.fab_new_info_message, "bez serwera");
        Servers.waitFor(() -> latestDialogText().contains(app.getString(R.string.server_response_failure)));
        assertEquals(0, stored().size());
        // the dialog closed by its button is no longer kept
        Field dialogs = DialogController.class.getDeclaredField("dialogs");
        dialogs.setAccessible(true);
        assertEquals(1, ((List<?>) dialogs.get(DialogController.getInstance())).size());
    }

    @Test
    public void anEmptySuccessfulReplyStoresTheMessage() throws Exception {
        // Every request gets 204 with no body; an empty successful reply must still store the
        // message.
        PreferencesController.setHost(app, Servers.emptyReplies());
        sendFromFloatingButton(R.id.fab_new_info_message, "bez tresci odpowiedzi");
        Servers.waitFor(() -> stored().size() == 1);
    }

    /**
     * The broadcast is limited to the app's package and carries the message JSON in b_body; the
     * test waits until a notification is posted and takes the first.
     */
    private Notification notificationFor(KasnetMessage question) throws Exception {
        app.sendBroadcast(new Intent("pl.prirelia.messenger.newmessage").setPackage(app.getPackageName())
                .putExtra("b_body", BeanCreator.toJson(question)));
        Servers.waitFor(() -> !notifications().isEmpty());
        return notifications().get(0);
    }

    /**
     * Every notification currently posted, as the shadow NotificationManager holds them.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private KasnetMessage question(String type) {
        return BeanCreator.fromJson(Servers.message(colleague, type, "Pytanie", "z powiadomienia", "1.0"), KasnetMessage.class);
    }

    @Test
    public void notificationButtonsConfirmDeclineIgnoreAndOpenDetails() throws Exception {
        Notification confirm = notificationFor(question("Question"));
        for (PendingIntent intent : new PendingIntent[]{confirm.actions[0].actionIntent, confirm.contentIntent, confirm.deleteIntent}) {
            // Each PendingIntent must be immutable and its saved intent addressed to this app's
            // package.
            assertTrue(shadowOf(intent).isImmutable());
            assertEquals(app.getPackageName(), shadowOf(intent).getSavedIntent().getPackage());
        }
        confirm.actions[0].actionIntent.send();
        // Two stored messages means the question and the confirmation that the action produced.
        Servers.waitFor(() -> DatabaseController.getInstance().getAllMessages().size() == 2);
        assertTrue(requested("POST /Confirmation?XDEBUG_SESSION_START=netbeans-xdebug"));

        // The table and the notifications are cleared so the next question's notification is at
        // index 0 and the counts start again from zero.
        DatabaseController.getInstance().deleteAllMessages();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Notification decline = notificationFor(question("QuestionWithRejection"));
        // Only a QuestionWithRejection notification has a second, decline action.
        assertEquals(app.getString(R.string.button_text_decline), decline.actions[1].title.toString());
        decline.actions[1].actionIntent.send();
        Servers.waitFor(() -> DatabaseController.getInstance().getAllMessages().size() == 2);
        assertTrue(requested("POST /Rejection?XDEBUG_SESSION_START=netbeans-xdebug"));

        DatabaseController.getInstance().deleteAllMessages();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        Notification ignore = notificationFor(question("Question"));
        ignore.deleteIntent.send();
        // Dismissing the notification through its delete intent must set the stored question's
        // status to 3 and remove the notification.
        Servers.waitFor(() -> ((KasnetMessage) stored().get(0)).getStatus() == 3);
        Servers.waitFor(() -> notifications().isEmpty());

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_monitor, 0);
        // The drawer first switches to the monitor, so the content intent has to bring the
        // Messages screen back.
        Servers.waitFor(() -> true);
        ignore.contentIntent.send();
        Servers.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The content intent starts an activity that Robolectric only records; delivering it
        // through newIntent() makes the existing activity switch to MessageFragment.
        controller.newIntent(shadowOf(app).getNextStartedActivity());
        Servers.waitFor(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof MessageFragment);
    }

    @Test
    public void aReplyWithoutTextRedrawsTheQuestionsNotification() throws Exception {
        KasnetMessage question = question("Question");
        notificationFor(question);
        KasnetMessage reply = BeanCreator.fromJson(Servers.message(colleague, "Confirmation", "", "", "1.0"), KasnetMessage.class);
        // A reply with no message text that refers to the question's id must update the question's
        // notification instead of posting its own.
        reply.setMessage(null);
        reply.setRefMessageId(question.getMessageId());
        app.sendBroadcast(new Intent("pl.prirelia.messenger.newmessage").setPackage(app.getPackageName())
                .putExtra("b_body", BeanCreator.toJson(reply)));
        String summary = app.getString(R.string.action_confirmed) + " " + app.getString(R.string.by) + " " + colleague.clientId;
        // The summary reads as confirmed by the colleague, built from the same string resources
        // the app uses.
        Servers.waitFor(() -> summary.equals(String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT))));
    }

    @Test
    public void deleteAllFromTheDrawerEmptiesTableAndList() throws Exception {
        receive("Info", "Pierwsza", "a");
        receive("Info", "Druga", "b");
        assertEquals(2, list().getAdapter().getItemCount());

        // Picking the drawer item opens a confirmation dialog; its positive button deletes all
        // messages.
        Servers.selectDrawerItem(activity, R.id.nav_delete_all_messages);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.waitFor(() -> true);

        assertEquals(0, DatabaseController.getInstance().getAllMessages().size());
        // After the deletion both the table and the list adapter must be empty.
        assertEquals(0, list().getAdapter().getItemCount());
    }
}
