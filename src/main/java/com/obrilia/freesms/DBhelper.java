package com.obrilia.freesms;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Keeps the promo entries that TimeService fetches, one Employee a row, in its own table.
 */
public class DBhelper {
	static final String DATABASE_NAME = "promo.db";
	static final int DATABASE_VERSION = 1;
	static final String TABLE = "promo";

	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DBhelper(Context context) {
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, image BLOB, name TEXT, description TEXT, link TEXT, installs TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public DBhelper open() {
		db = helper.getWritableDatabase();
		return this;
	}

	public long insertEmpDetails(Employee employee) {
		ContentValues cv = new ContentValues();
		if (employee.getBitmap() != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			employee.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			cv.put("image", out.toByteArray());
		}
		cv.put("name", employee.getName());
		cv.put("description", employee.getDesc());
		cv.put("link", employee.getLINK());
		cv.put("installs", employee.getInstall());
		return db.insert(TABLE, null, cv);
	}

	public void close() {
		helper.close();
	}
}
