/*
 * Stores KasnetMessage rows in the SQLite messages table and announces changes through broadcasts
 * limited to this app's package. The database handle is opened lazily. Several methods open it
 * when it is null. getAllMessages, getAllRootMessages and getData return an empty list if it was
 * never opened. The delete and update methods expect it to be open already. Every query selects
 * allColumns, the column order that cursorToMessage decodes by index. createMessage gives the new
 * row the idLocal of any earlier row with the same messageId, inserts it, and reads it back by
 * idAuto.
 */
package pl.prirelia.messenger.sqlite;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.app.AppController;
import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.message.model.KasnetMessage;
import pl.prirelia.messenger.message.model.MessageType;
import pl.prirelia.messenger.tablefixheaders.DataSource;
import pl.prirelia.messenger.tablefixheaders.messages.MessagesTableColumns;
import pl.prirelia.messenger.utils.BeanCreator;
import pl.prirelia.messenger.utils.Utils;

public class MessageDataSource implements DataSource {

    private static final String TAG = MessageDataSource.class.getSimpleName();
    /**
     * Broadcast actions for saved, deleted and updated rows; MESSAGE_OBJECT_SQL is the extra key
     * that holds the message.
     */
    public static final String NEW_MESSAGE_SQL = "pl.prirelia.messenger.sql.newmessage";
    public static final String DELETE_MESSAGE_SQL = "pl.prirelia.messenger.sql.deletemessage";
    public static final String UPDATE_MESSAGE_SQL = "pl.prirelia.messenger.sql.updatemessage";
    public static final String MESSAGE_OBJECT_SQL = "pl.prirelia.messenger.sql.messageObjectSql";

    /**
     * Null until open() is called; methods differ on whether they open it themselves.
     */
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;
    /**
     * Position matters: cursorToMessage reads index 0 as idAuto through index 18 as stringMap, so
     * adding or reordering a column means changing both, and the table in MySQLiteHelper too.
     */
    private String[] allColumns = {"idAuto",
            "type",
            "title",
            "message", "identifier",
            "creationTime",
            "idLocal",
            "clientId",
            "sourceId",
            "networkId",
            "shopId",
            "secureKey",
            "status",
            "protocol",
            "messageId",
            "refMessageId",
            "hashNSC",
            "actionId",
            "stringMap"
    };
private BroadcastReceiver mBroadcastReceiver;

    public MessageDataSource(Context context) {
        dbHelper = new MySQLiteHelper(context);
        // The constructor does not open the database; the first method that calls open() does.
        registerReceiver();
    }

    public void close() {
        dbHelper.close();
    }

    public KasnetMessage createMessage(KasnetMessage message) {
        if(database==null){
            open();
        }
        ContentValues values = new ContentValues();
        values.put("type", String.valueOf(message.getType()));
        values.put("title", message.getTitle());
        values.put("message", message.getMessage());
        values.put("identifier", message.getIdentifier());
        // Creation time is stored as epoch milliseconds from getTime(), or as null when absent.
        values.put("creationTime", (message.getCreationTime()!=null) ? message.getCreationTime().getTime() : null );
        // Runs before the insert, so the new row is not yet counted when the next free idLocal is
        // computed.
        values.put("idLocal", findIdLocal(message.getMessageId()));
        values.put("clientId", message.getClientId());
        values.put("sourceId", message.getSourceId());
        values.put("networkId", message.getNetworkId());
        values.put("shopId", message.getShopId());
        values.put("secureKey", message.getSecureKey());
        values.put("status", message.getStatus());
        values.put("protocol", message.getProtocol());
        values.put("messageId", message.getMessageId());
        values.put("refMessageId", message.getRefMessageId());
        values.put("hashNSC", message.getHashNSC());
        values.put("actionId", message.getActionId());
        // The message array is stored as JSON text; cursorToMessage parses it back from column 18.
        values.put("stringMap", BeanCreator.toJson(message.getMessageArray()));
        // The returned row id equals idAuto because idAuto is the INTEGER PRIMARY KEY, so the row
        // can be read back by it.
        long insertId = database.insert(MySQLiteHelper.TABLE_MESSAGES, null,
                values);
        Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                allColumns, "idAuto" + " = " + insertId, null,
                null, null, null);

        cursor.moveToFirst();
        // The row comes from the table, so the returned message includes the generated idAuto and
        // the chosen idLocal.
        KasnetMessage newMessage = cursorToMessage(cursor);
        cursor.close();
        return newMessage;
    }

    /**
     * Returns the first row whose messageId matches, or null when none does.
     */
    private KasnetMessage findMessageByMessageId(String messageId) {
        if(database==null){
            open();
        }
        Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                allColumns, "messageId" + " = ?", new String[]{String.valueOf(messageId)},
                null, null, null);

        cursor.moveToFirst();
        KasnetMessage message = null;
        // moveToFirst's result is ignored; the count check keeps cursorToMessage off an empty
        // cursor.
        if (cursor.getCount() > 0) {
            message = cursorToMessage(cursor);
        }
        cursor.close();
        return message;
    }

    //find message with same messageid and return its idLocal, otherwise return the next free idLocal
    private int findIdLocal(String messageId) {
        if(database==null){
            open();
        }
        //find by messageId
        Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                allColumns, "messageId" + " = ?", new String[]{String.valueOf(messageId)},
                null, null, null);

        cursor.moveToFirst();
        KasnetMessage message = null;
        if (cursor.getCount() > 0) {
            message = cursorToMessage(cursor);
        }
        cursor.close();
        // Example: a reply arriving with messageId "A" while a row with messageId "A" has idLocal
        // 7 gets 7, so both rows share an idLocal.
        if(message !=null){
            return message.getIdLocal();
        }
        //find next idLocal
        String query ="select max(cast(idLocal as signed)) + 1 as nextIdLocal from messages";
        Cursor cursorCount = database.rawQuery(query, null);
        // Starts at 1 and is replaced only when the cursor read succeeds; a read error is printed
        // and 1 is kept.
        int idLocal = 1;
        cursorCount.moveToFirst();
        if (cursorCount.getCount() > 0) {
            try {
                idLocal = cursorCount.getInt(cursorCount.getColumnIndex("nextIdLocal"));
            } catch (CursorIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        cursorCount.close();
        return idLocal;
    }

    public void broadcastSavedMessage(IModel message)
    {
        // Sent after createMessage through DatabaseController so that listeners receive the stored
        // row.
        Intent msgrcv = new Intent(NEW_MESSAGE_SQL);
        //restrict the broadcast to receivers in this app
        msgrcv.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        msgrcv.putExtra(MESSAGE_OBJECT_SQL, message);
        msgrcv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(msgrcv);
    }

    /**
     * Sends the caller's object, which is not re-read from the table.
     */
    private void broadcastUpdatedMessage(IModel message)
    {
        Intent msgrcv = new Intent(UPDATE_MESSAGE_SQL);
        //restrict the broadcast to receivers in this app
        msgrcv.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        msgrcv.putExtra(MESSAGE_OBJECT_SQL, message);
        msgrcv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(msgrcv);
    }
    private void broadcastDeletedMessages()
    {
        // Carries no message extra: receivers learn only that every row was removed.
        Intent msgrcv = new Intent(DELETE_MESSAGE_SQL);
        //restrict the broadcast to receivers in this app
        msgrcv.setPackage(AppController.getInstance().getApplicationContext().getPackageName());
        msgrcv.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppController.getInstance().getApplicationContext().sendBroadcast(msgrcv);
    }

    public void deleteMessage(KasnetMessage message) {
        // Matches on idLocal, so every row sharing it is deleted, including all rows that shared a
        // messageId. Unlike deleteAllMessages, this sends no broadcast.
        int id = message.getIdLocal();
        System.out.println("Message deleted with idLocal: " + id);
        database.delete(MySQLiteHelper.TABLE_MESSAGES, "idLocal"
                + " = " + id, null);
    }

    public void deleteAllMessages() {
        Log.d(TAG, "Deleteing all messages");
        // A null where clause deletes every row.
        database.delete(MySQLiteHelper.TABLE_MESSAGES, null, null);
        broadcastDeletedMessages();
    }

    @Override
    public List<IModel> getAllData() {
        return getAllMessages();
    }

    /**
     * Newest first by idAuto; the list is empty if the database was never opened.
     */
    public List<IModel> getAllMessages() {
        List<IModel> messages = new ArrayList<IModel>();
if(database!=null){

        Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                allColumns, null, null, null, null, "idAuto"
                + " desc");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            KasnetMessage message = cursorToMessage(cursor);
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
        }
        return messages;
    }

    /**
     * A root message has a refMessageId that is SQL NULL, an empty string or the literal text
     * 'null'.
     */
    public List<IModel> getAllRootMessages() {
        List<IModel> messages = new ArrayList<IModel>();
if(database!=null) {
    Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
            allColumns, "refMessageId" + " is null" +
                    " or " + "refMessageId" + " = '' " +
                    "or " + "refMessageId" + " = 'null'", null,
            null, null, "idAuto"
                    + " desc");

    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
        KasnetMessage message = cursorToMessage(cursor);
        messages.add(message);
        cursor.moveToNext();
    }
    cursor.close();
}

        return messages;
    }

    /**
     * String.valueOf turns a null argument into "null", which matches only rows holding that
     * literal text; the same holds for the two queries below.
     */
    public List<IModel> getMessages(String idLocal) {
        if(database==null){
            open();
        }
        List<IModel> messages = new ArrayList<IModel>();
if(database!=null) {
        Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                allColumns, "idLocal" + " = ?", new String[]{String.valueOf(idLocal)},
                null, null, "idAuto"
                + " desc");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            KasnetMessage message = cursorToMessage(cursor);
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
}
        return messages;
    }

    /**
     * Matches messageId, not refMessageId: it returns every stored row carrying that id, newest
     * first.
     */
    public List<IModel> getReferencedMessages(String messageId) {
        if(database==null){
            open();
        }
        List<IModel> messages = new ArrayList<IModel>();
if(database!=null) {
        Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                allColumns, "messageId" + " = ?", new String[]{String.valueOf(messageId)},
                null, null, "idAuto"
                + " desc");

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            KasnetMessage message = cursorToMessage(cursor);
            messages.add(message);
            cursor.moveToNext();
        }
        cursor.close();
}
        return messages;
    }

    /**
     * Returns the rows that point at refMessageId, that is, the replies to that message.
     */
    public List<IModel> getMessagesWithRefMessageId(String refMessageId) {
        if(database==null){
            open();
        }
        List<IModel> messages = new ArrayList<IModel>();
        if(database!=null) {
            Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                    allColumns, "refMessageId" + " = ?", new String[]{String.valueOf(refMessageId)},
                    null, null, "idAuto"
                            + " desc");

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                KasnetMessage message = cursorToMessage(cursor);
                messages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return messages;
    }
    /**
     * Writes the status and then broadcasts the caller's object.
     */
    public void updateMessageStatus(KasnetMessage message)
    {
        updateMessage(message);
        broadcastUpdatedMessage(message);
    }

    private void updateMessage(KasnetMessage message) {
        // Matches on idAuto, so the message must come from a database read; only the status column
        // is written.
        int id = message.getIdAuto();
        System.out.println("Message updated with idAuto: " + id);
        ContentValues values = new ContentValues();
        values.put("status", message.getStatus());
        database.update(MySQLiteHelper.TABLE_MESSAGES, values, "idAuto"
                + " = " + id, null);
    }

    protected void registerReceiver() {
    }

    private KasnetMessage cursorToMessage(Cursor cursor) {
        KasnetMessage msg = new KasnetMessage();
        // idAuto is read as a string and parsed.
        msg.setIdAuto(Integer.valueOf(cursor.getString(0)));
        try{
            // A type stored as "null" by createMessage, or a name that MessageType does not have,
            // makes valueOf throw, and the message becomes Info.
            MessageType messageType = MessageType.valueOf(cursor.getString(1));
            msg.setType(messageType);
        }catch (IllegalArgumentException e) {
            msg.setType(MessageType.Info);
        }
        msg.setTitle(cursor.getString(2));
        msg.setMessage(cursor.getString(3));
        msg.setIdentifier(cursor.getString(4));
        msg.setCreationTime(BeanCreator.timestampToDate(cursor.getString(5)));
        // The idLocal column is text; getInt converts it back to a number.
        msg.setIdLocal(cursor.getInt(6));
        msg.setClientId(cursor.getString(7));
        msg.setSourceId(cursor.getInt(8));
        msg.setNetworkId(cursor.getString(9));
        msg.setShopId(cursor.getString(10));
        msg.setSecureKey(cursor.getString(11));
        msg.setStatus(cursor.getInt(12));
        msg.setProtocol(cursor.getString(13));
        msg.setMessageId(cursor.getString(14));
        msg.setRefMessageId(cursor.getString(15));
        msg.setHashNSC(cursor.getString(16));
        msg.setActionId(cursor.getString(17));
        String messageArrayString = cursor.getString(18);
        // A parse failure is only logged and leaves the message array unset, so the row still
        // loads.
        try{
            msg.setMessageArray(BeanCreator.getArrayFromJsonString(messageArrayString));
        }catch (Exception e){
            Log.d(TAG, "error getArrayFromJsonString"+e);
        }

        return msg;
    }

    @Override
    public String[] getAllColumns() {
        // These are the table-view column names from MessagesTableColumns, a different list from
        // allColumns, which the queries use.
        return Utils.getNames(MessagesTableColumns.class);
    }

    @Override
    public void open() throws SQLException {
        // SQLiteOpenHelper creates or upgrades the database file on the first call, so the first
        // open() can run onCreate or onUpgrade.
        database = dbHelper.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getDatabase() {
        if(database==null){
            open();
        }
        return database;
    }

    @Override
    public List<IModel> getData(String sortByColumnName, boolean ascending, int pageSize, int offset) {
        List<IModel> messages = new ArrayList<IModel>();
        if (database != null) {
            String orderByStr=ascending ? "ASC" : "DESC";
            // Selects allColumns, the positions cursorToMessage decodes.
            Cursor cursor = database.query(MySQLiteHelper.TABLE_MESSAGES,
                    allColumns, null, null, null, null, sortByColumnName
                            + " " + orderByStr, offset+","+pageSize);

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                KasnetMessage message = cursorToMessage(cursor);
                messages.add(message);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return messages;
    }

    @Override
    public void deleteAllData() {
        deleteAllMessages();
    }
}
