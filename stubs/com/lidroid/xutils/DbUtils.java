/*
 * Part of a small replacement for xUtils (not served by any registry here), with only the
 * members this app calls: entities kept in an Android SQLite table named after their class.
 * Every non-static, non-transient field of a plain type (or one with a registered converter)
 * is a column; the int or long field "id" is the row id.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(Context context) {
        database = context.getApplicationContext().openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        String key = context.getApplicationContext().getDatabasePath(DB_NAME).getAbsolutePath();
        DbUtils db = INSTANCES.get(key);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(context);
            INSTANCES.put(key, db);
        }
        return db;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            createTableIfNotExist(type);
            cursor = database.query(tableName(type), null, null, null, null, null, "id");
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(field.getType(), cursor, index));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** Inserts the entity as a new row and sets its id to the row id. */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            ContentValues values = values(entity);
            values.remove("id");
            long rowId = database.insertOrThrow(tableName(entity.getClass()), null, values);
            Field id = idField(entity.getClass());
            if (id.getType() == int.class || id.getType() == Integer.class) {
                id.set(entity, (int) rowId);
            } else {
                id.set(entity, rowId);
            }
            return rowId != -1;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            if (idValue(entity) > 0) {
                createTableIfNotExist(entity.getClass());
                database.replaceOrThrow(tableName(entity.getClass()), null, values(entity));
            } else {
                saveBindingId(entity);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            saveOrUpdate(entity);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            createTableIfNotExist(entity.getClass());
            database.delete(tableName(entity.getClass()), "id = ?",
                    new String[] { String.valueOf(idValue(entity)) });
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void createTableIfNotExist(Class<?> type) throws Exception {
        if (tables.contains(type)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
                .append(tableName(type)).append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            if (!"id".equals(field.getName())) {
                sql.append(", \"").append(field.getName()).append("\" ").append(dbType(field.getType()));
            }
        }
        database.execSQL(sql.append(")").toString());
        tables.add(type);
    }

    private static String tableName(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && dbType(field.getType()) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> type) throws NoSuchFieldException {
        for (Field field : columns(type)) {
            if ("id".equals(field.getName())) {
                return field;
            }
        }
        throw new NoSuchFieldException(type.getName() + ".id");
    }

    private static long idValue(Object entity) throws Exception {
        Object id = idField(entity.getClass()).get(entity);
        return id == null ? 0 : ((Number) id).longValue();
    }

    private static ColumnDbType dbType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return ColumnDbType.INTEGER;
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return ColumnDbType.REAL;
        }
        if (type == String.class) {
            return ColumnDbType.TEXT;
        }
        ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(type);
        return converter == null ? null : converter.getColumnDbType();
    }

    private static Object read(Class<?> type, Cursor cursor, int index) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == String.class) {
            return cursor.getString(index);
        }
        return ColumnConverterFactory.getColumnConverter(type).getFieldValue(cursor, index);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static ContentValues values(Object entity) throws Exception {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            String name = field.getName();
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof Number || value instanceof String) {
                values.put(name, value.toString());
            } else {
                ColumnConverter converter = ColumnConverterFactory.getColumnConverter(field.getType());
                Object column = converter.fieldValue2ColumnValue(value);
                values.put(name, column == null ? null : column.toString());
            }
        }
        return values;
    }
}
