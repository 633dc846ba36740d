/*
 * Loads a pipe-separated asset file into an SQLite table inside one transaction. readCsvFile opens
 * the asset as a reader, and each line is split on '|'. removeCSVQuotes then strips leading quotes
 * from the fields, and rows whose field count differs from tableColumns are skipped. The remaining
 * fields are trimmed and keyed by column name. Each row is passed through Towarowy and written
 * with replace, so a row whose key already exists overwrites the old one.
 */
package pl.prirelia.messenger.tablefixheaders.towarowy.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import pl.prirelia.messenger.tablefixheaders.towarowy.model.Towarowy;

public class DatabaseUtils {

	/**
	 * String.split takes a regex, so the pipe is escaped; an unescaped "|" means empty-or-empty
	 * and would split between every character.
	 */
	private static final String TABLE_COLUMN_SPLIT = "\\|";

	public static void importCsvToTable(Context context, SQLiteDatabase database, String[] tableColumns, String table, String csvFileName) {
        BufferedReader csvFileBufferedReader = readCsvFile(context, csvFileName);

        String fileLine;
        String[] fileColumns;

        // All rows share one transaction, and setTransactionSuccessful runs after the finally
        // block, so if an IOException stops reading midway, the rows already written are still
        // committed.
        database.beginTransaction();

        try {
            while ((fileLine = csvFileBufferedReader.readLine()) != null) {
                // split drops trailing empty strings, so "5|abc||" yields 2 fields, not 4, and
                // such a row fails the count check below.
                fileColumns = fileLine.split(TABLE_COLUMN_SPLIT);

                removeCSVQuotes(fileColumns);

                if (fileColumns.length != tableColumns.length) {
                    //Bad csv row - deal with this if you want, we're going to skip it
                    Log.d("CSVParser", "Skipping Bad CSV Row");
                    continue;
                }

                ContentValues cv = new ContentValues();

                for (int i = 0; i < tableColumns.length; i++) {
                	Log.d("tableColumns[i]: ", tableColumns[i]);
                	Log.d("fileColumns[i].trim(): ", fileColumns[i].trim());
                    cv.put(tableColumns[i], fileColumns[i].trim());
                }

                // The row actually stored is whatever Towarowy builds from cv, not cv itself.
                database.replace(table, null, new Towarowy(cv).getContentValues());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                csvFileBufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * When a field starts with a quote and is longer than one character, it loses its first and
     * last characters whatever the last one is, so "\"abc\"" becomes abc and "\"ab" becomes a.
     * This runs before trim, so " \"abc\"" keeps its quotes.
     */
    private static void removeCSVQuotes(String[] fileColumns) {
        for (int i = 0; i < fileColumns.length; i++) {
            fileColumns[i] = fileColumns[i].length() > 1 && String.valueOf(fileColumns[i].charAt(0)).equals("\"") ? fileColumns[i].substring(1, fileColumns[i].length() - 1) : fileColumns[i];
        }
    }

    /**
     * Uses the platform default charset, and the caller must close the returned reader.
     */
    private static BufferedReader readCsvFile(Context context, String csvFileName) {
        AssetManager am = context.getAssets();
        InputStream fileInputStream = null;
        try {
            fileInputStream = am.open(csvFileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BufferedReader(new InputStreamReader((fileInputStream)));
    }

}
