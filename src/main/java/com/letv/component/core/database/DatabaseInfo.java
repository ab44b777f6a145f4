/*
 * Abstract holder for a table name and a database name.
 */
package com.letv.component.core.database;

/**
 * 数据库信息
 */
public abstract class DatabaseInfo {

	public abstract String getTableName();
	
	public abstract String getName();
	
}
