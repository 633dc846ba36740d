/*
 * Defines towarowy.db with a single Towarowy table keyed by plu. SQLiteOpenHelper calls onCreate
 * the first time the file is created. It calls onUpgrade when the stored version differs upward
 * from DATABASE_VERSION, which drops and recreates the table, so all stored rows are lost.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class TowarySQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Public so TowarowyDataSource queries the same table name.
	 */
	public static final String TABLE_TOWAROWY = "Towarowy";

	private static final String DATABASE_NAME = "towarowy.db";
	/**
	 * Raising this number makes existing installs run onUpgrade and lose their data.
	 */
	private static final int DATABASE_VERSION = 2;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ TABLE_TOWAROWY + " ("
			+ "  plu INTEGER," + "  nazwa TEXT," + "  nazwa_kas TEXT,"
			+ "  kodPask TEXT," + "  idSww INTEGER," + "  VAT INTEGER,"
			+ "  idJm INTEGER," + "  idKateg INTEGER,"
			+ "  idProducent INTEGER," + "  idDostawca INTEGER,"
			+ "  idGrupy INTEGER," + "  idDzialu INTEGER,"
			+ "  idTypTow INTEGER," + "  idGrupyCen INTEGER,"
			+ "  rotacja INTEGER," + "  zbiorcze INTEGER,"
			+ "  ilosc_w_warstwie INTEGER," + "  ilosc_w_palecie INTEGER,"
			+ "  tandem INTEGER," + "  head INTEGER," + "  czas TEXT,"
			+ "  idPkwiu INTEGER," + "  idJmG INTEGER,"
			+ "  gramatura INTEGER," + "  min_logistyczne INTEGER,"
			+ "  display INTEGER," + "  procent_alkoholu INTEGER,"
			+ "  il_d_do_spozycia INTEGER," + "  flaga INTEGER,"
			+ "  PRIMARY KEY (plu)  ); ";

	public TowarySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The plu primary key is what lets replace in DatabaseUtils overwrite rows that share a
		// plu.
		database.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TowarySQLiteHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// IF EXISTS lets the upgrade succeed even when the table is missing.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TOWAROWY);
		onCreate(db);
	}

}
