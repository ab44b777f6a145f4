/*
 * Gives process-wide access to one SQLite database with reference counting. init must run once
 * before getInstance, and each open call must be matched by a close. The handle is opened only
 * when the count goes from 0 to 1 and closed when it returns to 0.
 */
package com.letv.component.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理类，该类用于管理单个数据库（单例）
 */
public class DatabaseManager {

	private static DatabaseManager instance;
	private static DatabaseOpenHelper helper = null;

	private SQLiteDatabase database;
	// for deciding to open or close
	private AtomicInteger refCount = new AtomicInteger();

	public static synchronized void init(Context c, DatabaseSchema schema) {
		// Later init calls are ignored, even when they pass a different schema.
		if (instance == null) {
			instance = new DatabaseManager();
			helper = new DatabaseOpenHelper(c, schema);
		}
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			throw new IllegalStateException(DatabaseManager.class.getSimpleName()
					+ " is not initialized, call initDatebase(..) method first.");
		}

		return instance;
	}

	public synchronized SQLiteDatabase openReadable() throws Exception {
		// Whichever open call takes the count to 1 picks the handle; a later openWritable returns
		// that same handle even if it came from openReadable.
		if (refCount.incrementAndGet() == 1) {
			database = helper.getReadableDatabase();
		}

		return database;
	}

	public synchronized SQLiteDatabase openWritable() throws Exception {
		if (refCount.incrementAndGet() == 1) {
			database = helper.getWritableDatabase();
		}

		return database;
	}

	public synchronized void close() {
		if (refCount.decrementAndGet() == 0) {
			database.close();
		}
	}
}
