/*
 * Opens the database under the schema's name and version with no cursor factory, and forwards the
 * SQLiteOpenHelper create, upgrade and open hooks to the schema.
 */
package com.letv.component.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 库的帮助类，将建库、升级和打开的回调交给DatabaseSchema处理
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private DatabaseSchema schema;

	public DatabaseOpenHelper(Context context, DatabaseSchema schema) {
		super(context, schema.getName(), null, schema.getVersion());
		this.schema = schema;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (schema != null)
			schema.onCreate(db);
	}



	/**
	 * SQLiteOpenHelper calls this when the stored version is below schema.getVersion(), so the
	 * schema must migrate the database from oldVersion to newVersion.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (schema != null)
			schema.onUpgrade(db, oldVersion, newVersion);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		if (schema != null)
			schema.onOpen(db);
	}
}
