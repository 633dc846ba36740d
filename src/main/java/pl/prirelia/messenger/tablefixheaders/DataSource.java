/*
 * Supplies table rows from an SQLite database; getData takes a sort column, a direction, a row
 * count and a starting row.
 */
package pl.prirelia.messenger.tablefixheaders;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import pl.prirelia.messenger.message.model.IModel;

public interface DataSource {
    void open() throws SQLException;
    void deleteAllData();
    SQLiteDatabase getDatabase();
    String[] getAllColumns();
    List<IModel> getAllData();
    List<IModel> getData(String orderColumn, boolean asc, int limit, int offset);
}
