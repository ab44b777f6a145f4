/*
 * Defines the two upgrade download tables, their create SQL, content URIs and column lists, and
 * copies download beans into ContentValues rows. ApkInfoTable holds one row per download, and
 * SectionInfoTable holds byte ranges that each point back to their parent download through that
 * row's _id. So a parent row must be inserted, and its rowId known, before its sections are
 * written.
 */
package com.letv.android.client.upgrade.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.letv.android.client.upgrade.bean.DownloadInfo;
import com.letv.android.client.upgrade.bean.PartInfo;

public class UpgradeDatabase {

	public static final String DB_NAME = "letv_upgrade.db";

	public static final int DB_VERSION = 1;

	/**
	 * This field is not final, but each nested table reads it only once, when that class loads and
	 * builds CONTENT_URI, so changing it later leaves the existing URIs as they were.
	 */
	public static String AUTHORITY = "letvappupgrade";

	private static Context context;

	/**
	 * 使用单例
	 */
	private static UpgradeDatabase INSTANCE = new UpgradeDatabase();

	/**
	 * 获取单例
	 */
	public static UpgradeDatabase getInstance(Context paramContext) {
		// Each call replaces the shared static context, and every call returns the same instance.
		context = paramContext;
		return INSTANCE;
	}

	public static final class ApkInfoTable {
		public static final String TABLE_NAME = "upgrade_apkinfo";
		public static final String COL_ROW_ID = "_id";
		public static final String COL_ID = "id";
		public static final String COL_URL = "url";
		public static final String COL_DIRECTORY = "directory";
		public static final String COL_NAME = "name";
		public static final String COL_CREATED = "created";
		public static final String COL_ELAPSED_TIME = "elapsed_time";
		public static final String COL_DOWNLOADED = "downloaded";
		public static final String COL_TOTAL = "total";
		public static final String COL_THREADS = "threads";
		public static final String COL_STATE = "state";
		public static final String COL_INSTALL_TYPE = "install_type";
		/**
		 * Byte counts are stored as text, so code that reads downloaded or total must parse them
		 * back into numbers.
		 */
		public static final String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + "(" +
            COL_ROW_ID + " integer primary key autoincrement, " +
            COL_ID + " text not null, " +
            COL_URL + " text not null, " +
            COL_DIRECTORY + " text not null, " +
            COL_NAME + " text not null, " +
            COL_CREATED + " text not null, " +
            COL_ELAPSED_TIME + " text not null, " +
            COL_DOWNLOADED + " text," +
            COL_TOTAL + " text," +
            COL_THREADS + " int," +
            COL_STATE + " int," +
            COL_INSTALL_TYPE + " int" +
            ");";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		/**
		 * Projection that lists every column in table order, with _id first.
		 */
		public static final String[] COLUMNS = { COL_ROW_ID, COL_ID, COL_URL,
				COL_DIRECTORY, COL_NAME, COL_CREATED, COL_ELAPSED_TIME,
				COL_DOWNLOADED, COL_TOTAL, COL_THREADS, COL_STATE, COL_INSTALL_TYPE };

		/**
		 * Fills every column except _id, which SQLite assigns on insert. The state is stored as
		 * its integer code, so a null state throws.
		 */
		public static void fillValues(ContentValues values, DownloadInfo info) {
			values.put(COL_ID, info.id);
			values.put(COL_URL, info.url);
			values.put(COL_DIRECTORY, info.directory);
			values.put(COL_NAME, info.name);
			values.put(COL_CREATED, info.created);
			values.put(COL_ELAPSED_TIME, info.elapsedTime);
			values.put(COL_DOWNLOADED, info.downloaded);
			values.put(COL_TOTAL, info.total);
			values.put(COL_THREADS, info.threads);
			values.put(COL_STATE, info.state.getCode());
			values.put(COL_INSTALL_TYPE, info.installType);
		}

	}

	public static final class SectionInfoTable {
		public static final String TABLE_NAME = "upgrade_section_info";
		public static final String COL_ROW_ID = "_id";
		public static final String COL_FIRST_BYTE = "first_byte";
		public static final String COL_LAST_BYTE = "last_byte";
		public static final String COL_DOWNLOADED = "downloaded";
		public static final String COL_DOWNLOAD_ID = "download_id";
		/**
		 * download_id references upgrade_apkinfo._id, so this table has to be created after that
		 * one.
		 */
		public static final String CREATE_TABLE_SQL =
            "create table " + TABLE_NAME + "(" +
            COL_ROW_ID + " integer primary key autoincrement, " +
            COL_FIRST_BYTE + " text not null, " +
            COL_LAST_BYTE + " text not null, " +
            COL_DOWNLOADED + " text not null, " +
            COL_DOWNLOAD_ID + " integer not null, " +
            "FOREIGN KEY(" + COL_DOWNLOAD_ID + ") REFERENCES " + ApkInfoTable.TABLE_NAME + "(" + ApkInfoTable.COL_ROW_ID + ")" +
            ");";
		public static final Uri CONTENT_URI = Uri.parse("content://"
				+ AUTHORITY + "/" + TABLE_NAME);
		public static final String[] COLUMNS = { COL_ROW_ID, COL_FIRST_BYTE, COL_LAST_BYTE,
				COL_DOWNLOADED, COL_DOWNLOAD_ID };

		/**
		 * Offsets are stored as decimal text, so a firstByte of 1048576 becomes "1048576".
		 * download_id comes from downloadInfo.rowId, which is the parent row's _id.
		 */
		public static void fillValues(ContentValues values, PartInfo info, DownloadInfo downloadInfo) {
			values.put(COL_DOWNLOADED, String.valueOf(info.downloaded));
			values.put(COL_FIRST_BYTE, String.valueOf(info.firstByte));
			values.put(COL_LAST_BYTE,  String.valueOf(info.lastByte));
			values.put(COL_DOWNLOAD_ID, downloadInfo.rowId);
		}
	}
}
