/*
 * Keeps a SQLite database with two tables and maps their rows to and from HistoryRecord and
 * HistoryItem. The search table holds keywords with the time each was stored, and the history
 * table holds played items. onCreate builds both tables from createSearchSql and createHistorySql,
 * and each table then gets insert, update, delete, query and clear methods built on
 * getWritableDatabase. Most operations open the database, run one statement and close it again,
 * and their work runs under the helper's lock, so calls through one instance run one at a time.
 * Each toXValues and cursorToX pair must name the same columns as its create statement.
 */
package com.nortator.tvmgr.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nortator.tvmgr.data.HistoryItem;
import com.nortator.tvmgr.data.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

public class DBOpenHelper extends SQLiteOpenHelper {
    /**
     * The database file name
     */
    private static final String DB_NAME = "video.db";

    /**
     * The database version
     */
    private static final int DB_VERSION = 1;

//搜索表

    public static final String SEARCH_TABLE = "search";
    /**
     * Both search columns are TEXT, so the time is stored and compared as a string.
     */
    public static final String KEYWORD = "keyword";
    public static final String TIME = "time";
    public static final String DELETE_SEARCH_SQL = "delete from search";

    /**
     * keyword has no unique constraint, so the same keyword can sit in several rows, and
     * updateSearch and deleteSearch act on every one of them.
     */
    public String createSearchSql = "CREATE TABLE IF NOT EXISTS " + SEARCH_TABLE + "(_id integer primary key autoincrement," + KEYWORD + " TEXT," + TIME + " TEXT" + ");";

//历史记录表

    public static final String HISTORY_TABLE = "history";
    public static final String AID = "Aid";
    public static final String TITLE = "Title";
    public static final String PLAY_TIME = "PlayTime";
    public static final String STILLS = "Stills";
    public static final String POSITION = "Position";
    public static final String TOTAL_DURATION = "TotalDuration";
    public static final String WEB_URL = "WebUrl";
    public static final String TYPE = "Type";
    public static final String TOTAL_EPISODE = "TotalEposide";
    public static final String CURRENT_EPISODE = "CurrentEposide";
    public static final String AIR_DATE = "AirDate";
    public static final String IS_END = "IsEnd";
    public static final String VIDEO_SOURCE = "VideoSource";
    public static final String SRC = "Src";
    public static final String DELETE_HISTORY_SQL = "delete from history";

    /**
     * Aid has no unique constraint either, so update and delete by Aid touch every matching row;
     * PlayTime is TEXT, while Position and TotalDuration are INTEGER.
     */
    public String createHistorySql = "CREATE TABLE IF NOT EXISTS " + HISTORY_TABLE + "(_id integer primary key autoincrement," + AID + " TEXT," + TITLE + " TEXT," + PLAY_TIME + " TEXT," + POSITION + " INTEGER," + TOTAL_DURATION + " INTEGER," + STILLS + " TEXT," +
            WEB_URL + " TEXT," + CURRENT_EPISODE + " TEXT," + TOTAL_EPISODE + " TEXT," + AIR_DATE + " TEXT," + IS_END + " TEXT," + TYPE + " TEXT," + VIDEO_SOURCE + " TEXT," + SRC + " TEXT" + ");";

    /**
     * Opens DB_NAME at DB_VERSION with the default cursor factory.
     */
    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Passes only factory through; the name and version arguments are not used, and the file is
     * always DB_NAME at DB_VERSION.
     */
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    /**
     * Runs when the database has no schema yet; both statements use IF NOT EXISTS, so running them
     * again leaves existing tables as they are.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createSearchSql);
        db.execSQL(createHistorySql);
    }

    /**
     * Called only when DB_VERSION rises above the stored version, so it is not reached while
     * DB_VERSION is 1; raising it without adding steps here leaves both schemas unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

//搜索关键字表区域

    public synchronized long insertSearch(HistoryRecord record) {
        long result = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // insert returns the new row id, or -1 when SQLite rejects the row; if an exception is
            // thrown, result stays 0 and the transaction rolls back because it was never marked
            // successful.
            result = db.insert(SEARCH_TABLE, null, toSearchValues(record));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only when the transaction was marked successful, and it has
            // to run before close.
            db.endTransaction();
            db.close();
        }
        return result;
    }

    public synchronized long updateSearch(HistoryRecord record) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = toSearchValues(record);
        // Rewrites keyword and time on every row whose keyword equals the record's and returns the
        // changed-row count, which is 0 when the keyword is not stored.
        long ret = db.update(SEARCH_TABLE, values, KEYWORD + " =? ", new String[]{record.getKeyword()});
        db.close();
        return ret;
    }

    public synchronized long deleteSearch(String keyword) {
        long result = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            result = db.delete(SEARCH_TABLE, KEYWORD + " =? ", new String[]{keyword});
            db.close();
        }
        return result;
    }

    /**
     * target is used as the table name; columns must be null or include keyword and time, because
     * cursorToSearch looks both up by name and a missing one gives index -1.
     */
    public synchronized List<HistoryRecord> querySearch(String target, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        List<HistoryRecord> mList = new ArrayList<HistoryRecord>();
        SQLiteDatabase db = getWritableDatabase();

        Cursor cursor = db.query(target, columns, selection, selectionArgs, groupBy, having, orderBy);
        // Each row becomes one HistoryRecord, and an empty result gives an empty list.
        while (cursor != null && cursor.moveToNext()) {
            HistoryRecord record = cursorToSearch(cursor);
            mList.add(record);
        }
        cursor.close();
        db.close();
        return mList;
    }

    public synchronized List<HistoryRecord> findSearchByKeyword(String keyword) {
        // Exact, case-sensitive match on the whole keyword, returned in SQLite's default row
        // order.
        return querySearch(SEARCH_TABLE, null, "keyword=?", new String[]{keyword}, null, null, null);
    }

    /**
     * Removes every row but keeps the table; because _id is AUTOINCREMENT, later rows still get
     * higher ids than the deleted ones.
     */
    public synchronized void clearSearch() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_SEARCH_SQL);
    }

    /**
     * Writes only keyword and time, so _id is left to SQLite.
     */
    private ContentValues toSearchValues(HistoryRecord record) {
        ContentValues values = new ContentValues();
        values.put(KEYWORD, record.getKeyword());
        values.put(TIME, record.getTime());
        return values;
    }

    /**
     * Reads the columns by name, so the projection's order does not matter.
     */
    private HistoryRecord cursorToSearch(Cursor cursor) {
        HistoryRecord record = new HistoryRecord();
        record.setKeyword(cursor.getString(cursor.getColumnIndex(KEYWORD)));
        record.setTime(cursor.getString(cursor.getColumnIndex(TIME)));
        return record;
    }

    /*以下是历史记录表的操作*/
    public synchronized long insertHistory(HistoryItem mHistory) {
        // Same pattern as insertSearch: the new row id, -1 for a rejected row, or 0 if an
        // exception is thrown.
        long result = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            result = db.insert(HISTORY_TABLE, null, toHistoryValues(mHistory));
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * Fills every history column except _id, which SQLite assigns.
     */
    private ContentValues toHistoryValues(HistoryItem mHistory) {
        ContentValues values = new ContentValues();
        values.put(AID, mHistory.getAid());
        values.put(TITLE, mHistory.getTitle());
        values.put(PLAY_TIME, mHistory.getPlayTime());
        values.put(POSITION, mHistory.getPosition());
        values.put(TOTAL_DURATION, mHistory.getTotalDuration());
        values.put(CURRENT_EPISODE, mHistory.getCurrentEpisode());
        values.put(TOTAL_EPISODE, mHistory.getTotalEpisode());
        values.put(STILLS, mHistory.getStills());
        values.put(AIR_DATE, mHistory.getAirDate());
        values.put(IS_END, mHistory.getIsEnd());
        values.put(TYPE, mHistory.getType());
        values.put(VIDEO_SOURCE, mHistory.getVideoSource());
        values.put(WEB_URL, mHistory.getWebUrl());
        values.put(SRC, mHistory.getSrc());
        return values;
    }

    public synchronized long updateHistory(HistoryItem mHistory) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = toHistoryValues(mHistory);
        // Replaces all fields on each row whose Aid equals the item's Aid and returns the count of
        // rows changed, 0 when none match.
        long ret = db.update(HISTORY_TABLE, values, AID + " =? ", new String[]{mHistory.getAid()});
        db.close();
        return ret;
    }

    public synchronized long deleteHistory(String aid) {
        long result = 0;
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            result = db.delete(HISTORY_TABLE, AID + " =? ", new String[]{aid});
            db.close();
        }
        return result;
    }

    /**
     * columns must be null or include all fourteen history columns, since cursorToHistory reads
     * each one by name.
     */
    public synchronized List<HistoryItem> queryHistory(String target, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        List<HistoryItem> mList = new ArrayList<HistoryItem>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.query(target, columns, selection, selectionArgs, groupBy, having, orderBy);
        while (cursor != null && cursor.moveToNext()) {
            HistoryItem mHistory = cursorToHistory(cursor);
            mList.add(mHistory);
        }
        cursor.close();
        db.close();
        return mList;
    }

    private HistoryItem cursorToHistory(Cursor cursor) {
        HistoryItem mHistory = new HistoryItem();
        mHistory.setAid(cursor.getString(cursor.getColumnIndex(AID)));
        mHistory.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        mHistory.setPlayTime(cursor.getString(cursor.getColumnIndex(PLAY_TIME)));
        mHistory.setCurrentEpisode(cursor.getString(cursor.getColumnIndex(CURRENT_EPISODE)));
        mHistory.setTotalEpisode(cursor.getString(cursor.getColumnIndex(TOTAL_EPISODE)));
        mHistory.setPosition(cursor.getInt(cursor.getColumnIndex(POSITION)));
        mHistory.setTotalDuration(cursor.getInt(cursor.getColumnIndex(TOTAL_DURATION)));
        mHistory.setAirDate(cursor.getString(cursor.getColumnIndex(AIR_DATE)));
        mHistory.setIsEnd(cursor.getString(cursor.getColumnIndex(IS_END)));
        mHistory.setStills(cursor.getString(cursor.getColumnIndex(STILLS)));
        mHistory.setVideoSource(cursor.getString(cursor.getColumnIndex(VIDEO_SOURCE)));
        mHistory.setWebUrl(cursor.getString(cursor.getColumnIndex(WEB_URL)));
        mHistory.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
        mHistory.setSrc(cursor.getString(cursor.getColumnIndex(SRC)));
        return mHistory;
    }

    /**
     * Exact match on Aid; several rows come back when the same Aid was inserted more than once.
     */
    public synchronized List<HistoryItem> findHistoryByAid(String aid) {
        return queryHistory(HISTORY_TABLE, null, "Aid=?", new String[]{aid}, null, null, null);
    }

    public List<HistoryItem> listHistory() {
        // Sorts PlayTime descending as text, so the order is newest first only if the strings sort
        // in time order; for example "9" comes before "10".
        return queryHistory(HISTORY_TABLE, null, null, null, null, null, PLAY_TIME + " desc");
    }

    /**
     * Removes every history row but keeps the table.
     */
    public synchronized void clearHistory() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(DELETE_HISTORY_SQL);
    }
}
