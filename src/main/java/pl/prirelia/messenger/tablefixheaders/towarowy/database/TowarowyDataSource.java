/*
 * Gives table views paged access to the Towarowy table through TowarySQLiteHelper. Either open or
 * getDatabase must run first: the query methods return an empty list while no database is held,
 * and deleteAllData uses it unchecked. Column names come from Utils.getNames on
 * TowarowyTableColumns, and each cursor row becomes a Towarowy model.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import pl.prirelia.messenger.message.model.IModel;
import pl.prirelia.messenger.tablefixheaders.DataSource;
import pl.prirelia.messenger.tablefixheaders.towarowy.TowarowyTableColumns;
import pl.prirelia.messenger.tablefixheaders.towarowy.model.Towarowy;
import pl.prirelia.messenger.utils.Utils;

public class TowarowyDataSource implements DataSource {

	private SQLiteDatabase database;
	private TowarySQLiteHelper dbHelper;

	public TowarowyDataSource(Context context) {
		dbHelper = new TowarySQLiteHelper(context);
	}

	@Override
	public String[] getAllColumns() {
		return Utils.getNames(TowarowyTableColumns.class);
	}

	@Override
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}
	
	@Override
	public SQLiteDatabase getDatabase() {
		// Opens lazily, so callers that only use getDatabase need no separate open call.
		if (database == null)
			open();
		return database;
	}
	
	@Override
	public List<IModel> getAllData() {
		List<IModel> towaroweList = new ArrayList<IModel>();

		if (database != null) {

			// Returns at most the first 100 rows in plu order.
			Cursor cursor = database.query(TowarySQLiteHelper.TABLE_TOWAROWY,
					getAllColumns(), null, null, null, null, "plu", "100");

			// On an empty cursor, isAfterLast is already true, so the loop adds nothing.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Towarowy element = new Towarowy(cursor);
				towaroweList.add(element);
				cursor.moveToNext();
			}

			cursor.close();

		}

		return towaroweList;
	}

	@Override
	public List<IModel> getData(String sortField, boolean sortAsc, int limit,
			int offset) {

		List<IModel> result = new ArrayList<IModel>();

		if (database != null) {

			String sortDirection = sortAsc ? "ASC" : "DESC";
			// SQLite reads "offset,count", so offset 200 and limit 50 give "200,50", rows 201 to
			// 250. sortField is pasted into ORDER BY and must be a column name.
			String limitation = offset + "," + limit;

			Cursor cursor = database.query(TowarySQLiteHelper.TABLE_TOWAROWY,
					getAllColumns(), null, null, null, null, sortField + " "
							+ sortDirection, limitation);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Towarowy element = new Towarowy(cursor);
				result.add(element);
				cursor.moveToNext();
			}

			cursor.close();

		}

		return result;

	}

	@Override
	public void deleteAllData() {
		// Removes every row but keeps the table.
		database.delete(TowarySQLiteHelper.TABLE_TOWAROWY, null, null);
	}

}
