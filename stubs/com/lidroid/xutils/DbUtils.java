// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): keeps objects in the app's
// SQLite database "xUtils.db". Each class gets a table (its full name with '.' -> '_') with one
// column per field of a storable type (text, numbers, boolean, char, Date, byte[]); a field named
// "id" or "_id" is the primary key, numbered by SQLite when it is an int/long. Values always go to
// SQLite as bound parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    /** 数据库文件路径 -> DbUtils */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> TABLES = new HashMap<Class<?>, Table>();
    private static final List<Class<?>> STORABLE = Arrays.<Class<?>>asList(String.class,
            int.class, Integer.class, long.class, Long.class, short.class, Short.class,
            byte.class, Byte.class, boolean.class, Boolean.class, float.class, Float.class,
            double.class, Double.class, char.class, Character.class, Date.class,
            java.sql.Date.class, byte[].class);

    /** 一个类的表: 表名, 各列对应的字段, 主键字段 (可为 null) */
    private static final class Table {
        String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        boolean autoId;
    }

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        File file = context.getDatabasePath(DB_NAME);
        String key = file.getAbsolutePath();
        synchronized (INSTANCES) {
            DbUtils dbUtils = INSTANCES.get(key);
            if (dbUtils == null || !dbUtils.db.isOpen()) {
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
                INSTANCES.put(key, dbUtils);
            }
            return dbUtils;
        }
    }

    public synchronized void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                insert(entity);
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** 有主键值且该行已存在时更新该行, 否则插入 */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Table table = createTableIfNotExist(entity.getClass());
            Object id = idValue(table, entity);
            if (id != null && count(table, "\"" + table.id.getName() + "\" = ?", new String[]{arg(id)}) > 0) {
                db.update(quote(table.name), values(table, entity), "\"" + table.id.getName() + "\" = ?",
                        new String[]{arg(id)});
            } else {
                insert(entity);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** 用 entity 的各列 (主键除外) 更新满足 where 的行 */
    public synchronized void update(Object entity, WhereBuilder where) throws DbException {
        try {
            Table table = table(entity.getClass());
            if (!tableExists(table)) {
                return;
            }
            ContentValues values = values(table, entity);
            if (table.id != null) {
                values.remove(quote(table.id.getName()));
            }
            db.update(quote(table.name), values, where != null ? where.getSql() : null,
                    where != null ? where.getArgs() : null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            Table table = table(entityType);
            if (tableExists(table)) {
                db.delete(quote(table.name), where != null ? where.getSql() : null,
                        where != null ? where.getArgs() : null);
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** 删除这些对象的行: 按主键, 类没有主键时按全部列的值 */
    public synchronized void deleteAll(List<?> entities) throws DbException {
        if (entities == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                Table table = table(entity.getClass());
                if (!tableExists(table)) {
                    continue;
                }
                Object id = idValue(table, entity);
                if (id != null) {
                    db.execSQL("DELETE FROM " + quote(table.name) + " WHERE \"" + table.id.getName() + "\" = ?",
                            new Object[]{sqlValue(id)});
                    continue;
                }
                // An object with no primary key value is matched here on the values of all its
                // columns, whereas xUtils throws DbException when an entity's id value is null.
                StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(table.name)).append(" WHERE 1");
                List<Object> args = new ArrayList<Object>();
                for (Field field : table.columns) {
                    Object value = field.get(entity);
                    sql.append(" AND \"").append(field.getName()).append('"');
                    if (value == null) {
                        sql.append(" IS NULL");
                    } else {
                        sql.append(" = ?");
                        args.add(sqlValue(value));
                    }
                }
                db.execSQL(sql.toString(), args.toArray());
            }
            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** 第一个满足条件的对象, 没有时为 null */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<Object> list = query(selector, "1");
        return list.isEmpty() ? null : (T) list.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        // When the class has no table yet, query returns an empty list, so findAll gives an empty
        // list here, unlike xUtils, which returns null.
        return (List<T>) query(selector, null);
    }

    private List<Object> query(Selector selector, String limit) throws DbException {
        List<Object> result = new ArrayList<Object>();
        Cursor cursor = null;
        try {
            Table table = table(selector.getEntityType());
            if (!tableExists(table)) {
                return result;
            }
            WhereBuilder where = selector.getWhere();
            cursor = db.query(quote(table.name), null, where != null ? where.getSql() : null,
                    where != null ? where.getArgs() : null, null, null, null, limit);
            Constructor<?> constructor = selector.getEntityType().getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void insert(Object entity) {
        Table table = createTableIfNotExist(entity.getClass());
        ContentValues values = values(table, entity);
        if (table.autoId && idValue(table, entity) == null) {
            values.remove(quote(table.id.getName()));
        }
        long rowId = db.insertOrThrow(quote(table.name), null, values);
        // Every insert, including those made by save and saveAll, writes the new row id into an
        // auto-numbered id that was 0 or null, whereas xUtils sets the id back only in
        // saveBindingId.
        if (table.autoId && idValue(table, entity) == null) {
            try {
                Class<?> type = table.id.getType();
                table.id.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** 主键值; 没有主键字段, 或自动编号的主键还是 0/null 时为 null */
    private static Object idValue(Table table, Object entity) {
        if (table.id == null) {
            return null;
        }
        try {
            Object id = table.id.get(entity);
            if (table.autoId && id != null && ((Number) id).longValue() == 0) {
                return null;
            }
            return id;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Table createTableIfNotExist(Class<?> type) {
        Table table = table(type);
        if (!tableExists(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
            for (int i = 0; i < table.columns.size(); i++) {
                Field field = table.columns.get(i);
                if (i > 0) {
                    sql.append(", ");
                }
                sql.append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
                if (field == table.id) {
                    sql.append(table.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            sql.append(')');
            db.execSQL(sql.toString());
        }
        return table;
    }

    private boolean tableExists(Table table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table.name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private long count(Table table, String where, String[] args) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + quote(table.name) + " WHERE " + where, args);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static Table table(Class<?> type) {
        synchronized (TABLES) {
            Table table = TABLES.get(type);
            if (table != null) {
                return table;
            }
            table = new Table();
            table.name = type.getName().replace('.', '_');
            List<Class<?>> chain = new ArrayList<Class<?>>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            List<String> names = new ArrayList<String>();
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                            || !STORABLE.contains(field.getType()) || names.contains(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    names.add(field.getName());
                    table.columns.add(field);
                    if (table.id == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        table.id = field;
                        Class<?> t = field.getType();
                        table.autoId = t == int.class || t == Integer.class || t == long.class || t == Long.class;
                    }
                }
            }
            if (table.columns.isEmpty()) {
                throw new IllegalArgumentException(type.getName() + " has no field to store");
            }
            TABLES.put(type, table);
            return table;
        }
    }

    private static ContentValues values(Table table, Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : table.columns) {
                Object value = sqlValue(field.get(entity));
                // SQLite 关键字 (如 from, order) 也可作字段名
                String name = quote(field.getName());
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Long) {
                    values.put(name, (Long) value);
                } else if (value instanceof Double) {
                    values.put(name, (Double) value);
                } else if (value instanceof byte[]) {
                    values.put(name, (byte[]) value);
                } else {
                    values.put(name, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** 字段值 -> 存入 SQLite 的值: Long, Double, String, byte[] 或 null */
    private static Object sqlValue(Object value) {
        if (value == null || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return String.valueOf(value);
    }

    private static String arg(Object value) {
        return String.valueOf(sqlValue(value));
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == Date.class) {
            return new Date(cursor.getLong(index));
        }
        if (type == java.sql.Date.class) {
            return new java.sql.Date(cursor.getLong(index));
        }
        return cursor.getBlob(index);
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }
}
