/*
 * Wraps SQLiteOpenHelper for a single database at schema version 1, creates tblMessages the first
 * time the file is opened, and does nothing on upgrade.
 */
package com.dorronia.cloudframework;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app's SQLite file and creates its schema on first open. The file lives where the
 * platform keeps the app's databases (on a device that is the given folder, the app's
 * databases directory), so the context resolves it.
 */
public class CloudDataBaseHelper extends SQLiteOpenHelper {

	/**
	 * MessageId autoincrements, so each insert gets a new id, which LauncherUtils also uses as the
	 * notification id; IsRead defaults to 0, meaning unread.
	 */
	private static final String CREATE_MESSAGES = "CREATE TABLE tblMessages ("
			+ "MessageId INTEGER PRIMARY KEY AUTOINCREMENT, MessageDtTm TEXT, Title TEXT, "
			+ "Message TEXT, IsRead INTEGER DEFAULT 0)";

	public CloudDataBaseHelper(Context context, String folder, String name) {
		super(context, name, null, 1);
	}

	public void openDataBase() throws SQLException {
		// Opening for writing is what makes SQLiteOpenHelper create the file and call onCreate
		// when the file is new.
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_MESSAGES);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
