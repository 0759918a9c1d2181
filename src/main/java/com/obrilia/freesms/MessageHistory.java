/*
 * Owns the user_history table of sent messages. Its onCreate builds the table when
 * FreeSmsDatabaseHelper creates the database, and its data methods insert, count and list rows.
 * Each data method opens its own FreeSmsDatabaseHelper from the given Context, so callers need no
 * open database.
 */
package com.obrilia.freesms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MessageHistory {

	SQLiteDatabase db;
	FreeSmsDatabaseHelper dbhelper;

	String TNAME = "user_history";
	String Receivernum = "receivernum";
	String Message = "msg";
	String DateandTime = "dateandtime";
	String Status = "status";
	/**
	 * The column order is id, receivernum, msg, dateandtime, status; RetreiveMsgDetails reads
	 * indexes 1 to 4 in that order. The four text columns reject null.
	 */
	String sql = "CREATE TABLE IF NOT EXISTS " + TNAME + " (id INTEGER PRIMARY KEY, " + Receivernum + " text not null, " + Message + " text not null, " + DateandTime + " text not null, " + Status + " text not null);";

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);

	}


	/**
	 * Returns the new row id from insertOrThrow, widened to double. A failed insert, such as a
	 * null field, throws SQLException rather than returning -1.
	 */
	public double insertSentMsgDetails(Context c, FreeSmsBean bean) {
		dbhelper = new FreeSmsDatabaseHelper(c);
		db = dbhelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(Receivernum, bean.getMobileno());
		cv.put(Message, bean.getMessage());
		cv.put(DateandTime, bean.getDateandtime());
		cv.put(Status, bean.getStatus());
		
		return db.insertOrThrow(TNAME, null, cv);
	}

	/**
	 * Counts rows by fetching all of them and reading the cursor size. RecentSmsActivity treats
	 * zero as "nothing to list".
	 */
	public int Count(Context c) {

		dbhelper = new FreeSmsDatabaseHelper(c);
		db = dbhelper.getReadableDatabase();

		String queryoverall = "SELECT * FROM " + TNAME;

		Cursor curOverall = db.rawQuery(queryoverall, null); 

		int overall = curOverall.getCount();
		curOverall.close();
		dbhelper.close();

		return overall;
	}

	public ArrayList<FreeSmsBean> RetreiveMsgDetails(Context c) {
		dbhelper = new FreeSmsDatabaseHelper(c);
		db = dbhelper.getWritableDatabase();

		String sql = "SELECT * FROM " + TNAME;
		ArrayList<FreeSmsBean> RetreivedCheckList = new ArrayList<FreeSmsBean>();
		Cursor cur = db.rawQuery(sql, null);

		// An empty table makes moveToFirst return false, so an empty list is returned. The bean
		// constructor takes the message first, then date, number and status.
		if ((cur != null) && (cur.moveToFirst())) {
			do {
				
				String receivernum = cur.getString(1);
				String msg = cur.getString(2);
				String dateandtime = cur.getString(3);
				String status = cur.getString(4);
				RetreivedCheckList.add(new FreeSmsBean(msg, dateandtime, receivernum, status));
			} while (cur.moveToNext());

		}
		cur.close();
		dbhelper.close();

		return RetreivedCheckList;

	}

	
}
