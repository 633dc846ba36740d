/*
 * Lazily created singleton that wraps one MessageDataSource built on the application context. Most
 * read and delete methods call open() before delegating, so the writable database handle is
 * fetched again first. processMessage inserts a message and broadcasts the row as read back from
 * the table.
 */
package pl.prirelia.messenger.sqlite;

import java.util.List;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;

public class DatabaseController {

    private static DatabaseController _instance;
    private MessageDataSource messageDataSource;

    /**
     * Not synchronized; the first call builds the data source and needs AppController's instance
     * to exist already.
     */
    public static DatabaseController getInstance() {
        if(_instance == null) _instance = new DatabaseController();
        return _instance;
    }

    private DatabaseController() {
        messageDataSource = new MessageDataSource(AppController.getInstance().getApplicationContext());
    }

    public List<IModel> getAllMessages() {
        messageDataSource.open();
        return messageDataSource.getAllMessages();
    }

    public List<IModel> getAllRootMessages() {
        messageDataSource.open();
        return messageDataSource.getAllRootMessages();
    }
    public List<IModel> getReferencedMessages(String messageId) {
        messageDataSource.open();
        return messageDataSource.getReferencedMessages(messageId);
    }

    public List<IModel> getMessagesWithRefMessageId(String refMessageId) {
        messageDataSource.open();
        return messageDataSource.getMessagesWithRefMessageId(refMessageId);
    }
    /**
     * Does not call open(), so an earlier call must already have opened the data source's
     * database.
     */
    public void updateMessageStatus(KasnetMessage message) {


        messageDataSource.updateMessageStatus(message);
    }

    public void processMessage(KasnetMessage message) {
            // createMessage opens the database itself if needed; the broadcast carries the
            // reloaded row with its idAuto and idLocal assigned, not the input object.
            KasnetMessage createdMessage = messageDataSource.createMessage(message);
            messageDataSource.broadcastSavedMessage(createdMessage);
    }

    /**
     * Deletes by idLocal, so every stored row sharing that idLocal is removed.
     */
    public void deleteMessage(KasnetMessage message) {
        messageDataSource.open();
        messageDataSource.deleteMessage(message);
    }

    public void deleteAllMessages() {
        messageDataSource.open();
        messageDataSource.deleteAllMessages();
    }
}
