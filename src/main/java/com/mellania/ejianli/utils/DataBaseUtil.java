package com.mellania.ejianli.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection cache: each class maps to a table named by its simple class name, in a database file
 * named after the package. Every declared field is stored as a text column.
 */
public class DataBaseUtil {

    /**
     * Upserts obj as a row keyed by its DataBaseFindKey field. If the table already exists,
     * columns for fields added since are created first, so a class that grew keeps its old table.
     * Exceptions are printed and swallowed, so the caller gets no result either way.
     */
    public static void save(Context context, Object obj) {
        String packname = context.getPackageName();
        Log.e("tag", packname);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = context.openOrCreateDatabase(packname + ".db",
                    SQLiteDatabase.CREATE_IF_NECESSARY, null);
            String tableName = obj.getClass().getSimpleName();
            if (isTableExsit(db, tableName)) {
                //表存在
                Field[] fields = obj.getClass().getDeclaredFields();
                if (fields != null) {
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        // Columns are only ever added here. A field removed from the class leaves
                        // its column behind.
                        if (!checkColumnExist(db, tableName,
                                field.getName())) {
                            String sql = "alter   table   " + tableName
                                    + "   add   " + field.getName() + " text";
                            Log.e("tag", "新加列的语句" + sql);
                            db.execSQL(sql);
                        }
                    }
                    //得到关键字
                    String key = getFindKey(obj.getClass());
                    // With no DataBaseFindKey field, getFindKey returns "" and this lookup throws
                    // NoSuchFieldException, so nothing is saved.
                    Field field = obj.getClass().getDeclaredField(key);
                    Object value = field.get(obj);
                    // A null key value throws NullPointerException here and the save ends in the
                    // catch block.
                    String valueStr = value.toString();
                    String querSql = "select *from " + tableName + " where("
                            + key + "=?)";
                    // The key is bound as text, the same toString() form fillContentValues stores,
                    // so an int key 42 matches the stored "42".
                    cursor = db.rawQuery(querSql, new String[]{valueStr});
                    final int count = cursor.getCount();
                    Log.e("tag", "之前已经存在的数量" + count);
                    ContentValues values = fillContentValues(obj);
                    // Every existing row with this key gets the same values. With no match, a new
                    // row is inserted.
                    if (count > 0) {
                        db.update(tableName, values, key + "=?", new String[]{valueStr});
                    } else {
                        //跟新之前查询查询一下是否已经存在，如果存在就更新,不存在就插入
                        db.insert(tableName, null, values);
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                }

            } else {
                // New table: an autoincrement id column first, then one text column per declared
                // field in declaration order. For fields a and b: "create table Foo (id integer
                // primary key autoincrement, a text,b text)".
                String sql = "create table " + tableName
                        + " (id integer primary key autoincrement, ";
                Field[] fields = obj.getClass().getDeclaredFields();
                ContentValues values = new ContentValues();
                if (fields != null) {
                    for (int i = 0; i < fields.length; i++) {
                        Field field = fields[i];
                        // The last field gets no trailing comma, so the closing ")" ends the list.
                        if (i == fields.length - 1) {
                            sql = sql + field.getName() + " text";
                        } else {
                            sql = sql + field.getName() + " text,";
                        }
                        Object value = field.get(obj);
                        if (value != null) {
                            values.put(field.getName(), value.toString());
                        } else {
                            // Only this first insert stores null fields as "". Later saves go
                            // through fillContentValues, which treats them differently.
                            values.put(field.getName(), "");
                        }

                    }
                }
                sql = sql + ")";
                Log.e("tag", "创建table的sql" + sql);
                db.execSQL(sql);
                db.insert(tableName, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 将object类填充成ContentValues类
     */
    public static ContentValues fillContentValues(Object object) {
        // Writes every declared field, static ones included, as its toString() under the field's
        // name.
        ContentValues values = new ContentValues();
        Field[] fields = object.getClass().getDeclaredFields();
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                try {
                    Object obj = field.get(object);
                    // A null field throws NullPointerException here and is caught, so the field is
                    // left out. An update then keeps the column's old value, and an insert leaves
                    // it NULL.
                    values.put(field.getName(), obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }

    // 检查表是否存在
    public static boolean isTableExsit(SQLiteDatabase db, String tableName) {
        // Looks the name up in sqlite_master. A failed query counts as "table absent".
        String sql = "select count(*) as c from Sqlite_master  where type ='table' and name ='"
                + tableName.trim() + "' ";
        boolean isOk = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    isOk = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return isOk;
    }

    /**
     * 检查数据库中table是否存在某一字段
     */
    private static boolean checkColumnExist(SQLiteDatabase db,
                                            String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still carries the column names, so the schema is read
            // without scanning data.
            String sql = "SELECT * FROM " + tableName + " LIMIT 0";
            cursor = db.rawQuery(sql, null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // Any failure, such as a missing table, is logged and reported as "column absent".
            Log.e("tag", "checkColumnExists1..." + e.getMessage());
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取关键字
     */
    private static String getFindKey(Class class1) {
        // Returns "" when no field carries DataBaseFindKey. When several do, the last declared one
        // wins.
        String key = "";
        Field[] fields = class1.getDeclaredFields();
        ContentValues values = new ContentValues();
        if (fields != null) {
            for (int i = 0; i < fields.length; i++) {
                Field field = fields[i];
                Annotation[] annotations = field.getAnnotations();
                if (annotations != null) {
                    for (Annotation annotation : annotations) {
                        if (annotation instanceof DataBaseFindKey) {
                            key = field.getName();
                        }
                    }
                }
            }
        }
        Log.e("tag", "查找的关键字" + key);
        return key;
    }

    /**
     * 查找指定类，指定值得实体对象
     *
     * @param class1 对象的类
     * @param value 查询的value
     * @return 返回查询查询出来的对象
     */
    public static <T> T getCache(Context context, Class<T> class1, String value) {

        // Returns an instance built from the last matching row. Returns null when nothing matches.
        // The class needs a no-argument constructor for newInstance. Field types with no branch
        // below, boxed ones like Integer included, are left unset.
        Cursor cursor = null;
        SQLiteDatabase database = null;
        Object obj = null;
        String packname = context.getPackageName();
        try {
            database = context.openOrCreateDatabase(packname + ".db",
                    SQLiteDatabase.CREATE_IF_NECESSARY, null);

            String tableName = class1.getSimpleName();
            String key = getFindKey(class1);
            Field field = class1.getDeclaredField(key);
            String sql = "select *from " + tableName + " where(" + key + "=?)";
            UtilLog.e("tag", "查询的" + sql);
            // The value is bound as text, matching the toString() form that save stored.
            cursor = database.rawQuery(sql, new String[]{String.valueOf(value)});
            // Each row replaces obj, so with several matches only the last survives.
            while (cursor.moveToNext()) {
                obj = class1.newInstance();
                Field[] fields = class1.getDeclaredFields();
                ContentValues values = new ContentValues();
                if (fields != null) {
                    for (int i = 0; i < fields.length; i++) {
                        Field field2 = fields[i];
                        int index = cursor.getColumnIndex(field2
                                .getName());

                        // Column 0 is the id that save puts first in every table it creates, so
                        // only later columns are mapped.
                        if (index > 0) {
                            String columnName = cursor.getString(index);
                            if (field2 != null) {
                                field2.setAccessible(true);
                                if (!StringUtil
                                        .isNullOrEmpty(columnName)) {
                                    Class type = field2.getType();
                                    if (type == String.class) {
                                        System.out.println("这里是" + field2.getName());
                                        field2.set(obj, columnName);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("int")) {
                                        // A parse failure jumps to the catch block, and the object
                                        // filled so far is still returned.
                                        Integer id = Integer.parseInt(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("short")) {
                                        Short id = Short
                                                .parseShort(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("long")) {
                                        Long id = Long.parseLong(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("double")) {
                                        Double id = Double
                                                .parseDouble(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("float")) {
                                        Float id = Float.parseFloat(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("boolean")) {
                                        // Only "true" in any case gives true. "1" or "yes" become
                                        // false.
                                        Boolean id = Boolean
                                                .parseBoolean(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("char")) {
                                        field2.set(obj, columnName);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("byte")) {
                                        Byte id = Byte.parseByte(columnName);
                                        field2.set(obj, id);
                                    }
                                }

                            }
                        }

                    }
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                // 查询结束需要关闭
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }

            if (database != null) {
                // 查询结束需要关闭
                database.close();
            }
        }
        return (T) obj;
    }

    /**
     * 删除缓存
     */
    public static <T> T deleteCache(Context context, Class<T> class1, String key) {
        // Deletes every row whose DataBaseFindKey column equals key compared as text. Always
        // returns null.
        SQLiteDatabase database = null;
        String packname = context.getPackageName();
        try {
            database = context.openOrCreateDatabase(packname + ".db",
                    SQLiteDatabase.CREATE_IF_NECESSARY, null);

            String tableName = class1.getSimpleName();
            String findkey = getFindKey(class1);
            String[] whereArgs = {String.valueOf(key)};
            String where = findkey + "=?";
            int i = database.delete(tableName, where, whereArgs);
            if (database != null) {
                // 删除结束需要关闭
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (database != null) {
                // 删除结束需要关闭
                database.close();
            }
        }
        return null;
    }

    /**
     * 删除缓存
     */
    public static <T> T deleteCache(Context context, Class<T> class1, String key, String findId) {
        // Same as above, but matches on the column named by findId. Here key is the value to
        // match.
        SQLiteDatabase database = null;
        String packname = context.getPackageName();
        try {
            database = context.openOrCreateDatabase(packname + ".db",
                    SQLiteDatabase.CREATE_IF_NECESSARY, null);

            String tableName = class1.getSimpleName();
            String findkey = getFindKey(class1);
            String[] whereArgs = {String.valueOf(key)};
            // findId is pasted into the SQL as a column name, so it must be an existing column
            // name, not user text.
            String where = findId + "=?";
            int i = database.delete(tableName, where, whereArgs);
            if (database != null) {
                // 删除结束需要关闭
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (database != null) {
                // 删除结束需要关闭
                database.close();
            }
        }
        return null;
    }

    /**
     * 查找列表类对象
     *
     * @param value 查询的value
     * @return 返回查询查询出来的对象
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getCacheList(Context context, Class<T> class1, String value, String key) {
        // Builds one new instance per row whose column named by key equals value. Returns an empty
        // list when nothing matches. If a step fails, the items built so far are returned.
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        String packname = context.getPackageName();
        try {
            database = context.openOrCreateDatabase(packname + ".db",
                    SQLiteDatabase.CREATE_IF_NECESSARY, null);

            String tableName = class1.getSimpleName();
            String findkey = getFindKey(class1);
            // This throws when the class has no DataBaseFindKey field, giving an empty list even
            // though the query itself uses key.
            Field field = class1.getDeclaredField(findkey);
            // key is concatenated as a column name. value is bound as a parameter.
            String sql = "select *from " + tableName + " where(" + key + "=?)";
            Log.e("tag", "查询的" + sql);
            cursor = database.rawQuery(sql, new String[]{String.valueOf(value)});
            while (cursor.moveToNext()) {
                Object obj = class1.newInstance();
                Field[] fields = class1.getDeclaredFields();
                ContentValues values = new ContentValues();
                if (fields != null) {
                    for (int i = 0; i < fields.length; i++) {
                        Field field2 = fields[i];
                        int index = cursor.getColumnIndex(field2
                                .getName());

                        // Column 0 is the id column of tables created by save and is never mapped.
                        if (index > 0) {
                            String columnName = cursor.getString(index);
                            if (field2 != null) {
                                field2.setAccessible(true);
                                // TextUtils.isEmpty is true for both null and "", and both take
                                // the else branch below.
                                if (!TextUtils
                                        .isEmpty(columnName)) {
                                    Class type = field2.getType();
                                    if (type == String.class) {
                                        System.out.println("这里是" + field2.getName());
                                        field2.set(obj, columnName);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("int")) {
                                        Integer id = Integer.parseInt(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("short")) {
                                        Short id = Short
                                                .parseShort(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("long")) {
                                        Long id = Long.parseLong(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("double")) {
                                        Double id = Double
                                                .parseDouble(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("float")) {
                                        Float id = Float.parseFloat(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("boolean")) {
                                        Boolean id = Boolean
                                                .parseBoolean(columnName);
                                        field2.set(obj, id);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("char")) {
                                        field2.set(obj, columnName);
                                    } else if (type.getSimpleName()
                                            .equalsIgnoreCase("byte")) {
                                        Byte id = Byte.parseByte(columnName);
                                        field2.set(obj, id);
                                    }
                                } else {
                                    field2.set(obj, null);
                                }

                            }
                        }

                    }
                }
                // Each object is added only after all of its fields are processed.
                list.add((T) obj);

            }
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                // 查询结束需要关闭
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }

            if (database != null) {
                // 查询结束需要关闭
                database.close();
            }
        }
        return list;
    }

}
