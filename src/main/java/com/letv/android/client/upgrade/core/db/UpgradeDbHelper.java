/*
 * Gives the shared database manager the name, version and create and upgrade steps for the upgrade
 * download tables. Creation runs both table scripts, and any version change drops both tables and
 * rebuilds them empty.
 */
package com.letv.android.client.upgrade.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.letv.android.client.upgrade.core.db.UpgradeDatabase.ApkInfoTable;
import com.letv.android.client.upgrade.core.db.UpgradeDatabase.SectionInfoTable;
import com.letv.component.core.database.DatabaseSchema;
import com.letv.component.util.LogInfo;

/**
 * 升级数据库版本控制管理
 */
public class UpgradeDbHelper implements DatabaseSchema {

	public static String DB_NAME = "letv_upgrade.db";

	public static final int DB_VERSION = 1;

	public static final String PACKAGE_NAME = "com.letv.lepai";

	@Override
	public String getName() {
		return DB_NAME;
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// The apk table is created first because the section table's foreign key refers to it.
		db.execSQL(UpgradeDatabase.ApkInfoTable.CREATE_TABLE_SQL);
		LogInfo.log("LepaiDatebaseHelperAgent", "创建DownloadsTable表成功");
		db.execSQL(UpgradeDatabase.SectionInfoTable.CREATE_TABLE_SQL);
		LogInfo.log("LepaiDatebaseHelperAgent", "创建ThreadsTable表成功");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Every stored download and section row is lost on upgrade, because nothing is migrated.
		db.execSQL("DROP TABLE IF EXISTS " + ApkInfoTable.TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + SectionInfoTable.TABLE_NAME);
		onCreate(db);

	}

	@Override
	public int getVersion() {
		return DB_VERSION;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public CursorFactory getCursorFactory() {
		return null;
	}

}
