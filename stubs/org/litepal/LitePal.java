// Stand-in for the LitePal ORM (org.litepal), which is not served: holds the app's database, one
// SQLite file (litepal.db) opened through Android's own SQLiteDatabase. Tables are made per model
// class as they are first used (see org.litepal.crud.DataSupport).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class LitePal {

	/**
	 * Fixed in this stub; LitePal itself takes the database name from litepal.xml.
	 */
	public static final String DB_NAME = "litepal.db";

	private static Context appContext;
	private static SQLiteDatabase database;

	public static synchronized void initialize(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (appContext != app) {
			if (database != null && database.isOpen()) {
				database.close();
			}
			database = null;
			appContext = app;
		}
	}

	/** 打开（必要时新建）数据库；须先 initialize。 */
	public static synchronized SQLiteDatabase getDatabase() {
		if (appContext == null) {
			throw new IllegalStateException("LitePal.initialize(context) was not called");
		}
		if (database == null || !database.isOpen()) {
			database = appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		return database;
	}
}
