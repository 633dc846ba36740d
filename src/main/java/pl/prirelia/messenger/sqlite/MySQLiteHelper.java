/*
 * Names the database file, its version and the messages table for SQLiteOpenHelper. onCreate
 * builds the whole table on a fresh install. On an upgrade from any older version, onUpgrade only
 * makes sure the stringMap column exists. It checks the column layout first, and it logs failures
 * instead of throwing them. Downgrades do nothing.
 */
package pl.prirelia.messenger.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {


    public static final String TABLE_MESSAGES = "messages";

    private static final String DATABASE_NAME = "netis_messenger.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and that
     * only adds stringMap.
     */
    private static final int DATABASE_VERSION = 15;

    // Database creation sql statement
    private static final String DATABASE_CREATE = "create table "
            + TABLE_MESSAGES + "( "
            + "idAuto integer primary key autoincrement, "
            + " type text, "
            + " title text, "
            + " message text, "
            + " identifier text, "
            + " creationTime timestamp, "
            + " idLocal text, "
            + " clientId text, "
            + " sourceId integer, "
            + " networkId integer, "
            + " shopId integer, "
            + " secureKey text, "
            + " status integer, "
            + " protocol text, "
            + " messageId text, "
            + " refMessageId text, "
            + " hashNSC text, "
            + " actionId text, "
            + " stringMap text"
            + "); ";

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Runs whatever oldVersion is; the existence check means that repeated upgrades add the
        // column at most once.
        addColumnInTableIfNotExists(db, TABLE_MESSAGES, "stringMap", "text");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * method checks, whether in a table exists an column
     */
    private boolean existsColumnInTable(SQLiteDatabase theDatabase, String theTableName, String theColumnName) {
        Cursor myCursor = null;
        try {
            // Query no rows, only the column layout
            myCursor = theDatabase.rawQuery("SELECT * FROM " + theTableName + " LIMIT 0", null);
            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (myCursor.getColumnIndex(theColumnName) != -1)
                return true;
            else
                return false;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            Log.d("...-existsColumnInTable", "When checking whether a column exists in the table, an error occurred: " + Exp.getMessage());
            // Any error is reported as a missing column, so the caller then tries the ALTER and
            // logs that failure instead.
            return false;
        } finally {
            if (myCursor != null) myCursor.close();
        }
    }

    /**
     * Method adds a column to the table if the column does not exist
     */
    private void addColumnInTableIfNotExists(SQLiteDatabase theDatabase, String theTableName, String theColumnName, String theColumnType) {
        try {
            if (!existsColumnInTable(theDatabase, theTableName, theColumnName)) {
                // Rows that already exist get NULL in the new column, which cursorToMessage reads
                // as a failed array parse and only logs.
                theDatabase.execSQL("ALTER TABLE " + theTableName + " ADD COLUMN " + theColumnName + " " + theColumnType);
            }
        } catch (Exception Exp) {
            Log.d("...-existsColumnInTable", "When adding a column to table, an error occurred: " + Exp.getMessage());
        }
    }

}
