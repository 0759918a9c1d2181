/*
 * Opens the "freesms.db" SQLite database at version 1 and leaves table creation to MessageHistory.
 * Its onCreate runs the CREATE TABLE IF NOT EXISTS statement on this helper's database.
 */
package com.obrilia.freesms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FreeSmsDatabaseHelper extends SQLiteOpenHelper {
	static int VERSION = 1;
	static String DATABASENAME = "freesms.db";
	static String TNAME, sql;
	SQLiteDatabase db;
	MessageHistory msg_history;
	Context context;

	public FreeSmsDatabaseHelper(Context context) {
		super(context, DATABASENAME, null, VERSION);
	}

	public void onCreate(SQLiteDatabase db) {

		try {
			msg_history = new MessageHistory();
			// Exceptions from table creation are logged and printed, not rethrown.
			msg_history.onCreate(db);
		} catch (Exception e) {
			Log.e("test", "the table is not created" +e);
			e.printStackTrace();
		}

	}

	/**
	 * On a version change, drops a table and rebuilds through onCreate. Errors are only logged.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			String sql = "DROP TABLE IF EXISTS " + TNAME;
			db.execSQL(sql);

			this.onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("the table is not upgraded", "" + e);

		}
	}

}
