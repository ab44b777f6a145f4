package com.letv.component.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库Schema定义接口
 */
public interface DatabaseSchema {

	/**
	 * 创建表
	 * 
	 * @param db
	 */
	public void onCreate(SQLiteDatabase db);

	/**
	 * 打开数据库
	 * 
	 * @param db
	 */
	public void onOpen(SQLiteDatabase db);

	/**
	 * 升级
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	/**获取数据库名字**/
	public String getName();
	
	/**获取数据库表名字**/
	public String getTableName();
	
	/**获取版本号**/
	public int getVersion();
	
	/**获取游标工厂**/
	public SQLiteDatabase.CursorFactory getCursorFactory();
}
