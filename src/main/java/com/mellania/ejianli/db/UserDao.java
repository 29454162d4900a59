/*
 * Reads and writes chat contacts in the shared database's users table, one row per account with
 * nickname and avatar. getUser looks up one account by its primary key. addUser and add write with
 * CONFLICT_REPLACE, so saving an existing account replaces its whole row. add wraps a whole list
 * in one transaction.
 */
package com.mellania.ejianli.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * 本地保存的聊天联系人(账号、昵称、头像)，聊天列表按账号查昵称和头像
 */
public class UserDao {

    /**
     * Shared singleton helper, so this DAO and InviteMessgeDao use the same database.
     */
    private final DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 按账号查联系人，没有时返回 null
     */
    public EaseUser getUser(String username) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Exact match on the primary key, so at most one row comes back. The account is passed as
        // a bind argument, so quotes in it cannot break the SQL.
        Cursor cursor = db.query(DbOpenHelper.USER_TABLE, null, DbOpenHelper.USER_COLUMN_NAME + " = ?",
                new String[]{username}, null, null, null);
        try {
            // No match returns null before any EaseUser is built; the finally block still closes
            // the cursor.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // The account comes from the argument, not the cursor; it is the same value because
            // the query matched it exactly.
            EaseUser user = new EaseUser(username);
            user.setNickname(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.USER_COLUMN_NICK)));
            user.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.USER_COLUMN_AVATAR)));
            return user;
        } finally {
            cursor.close();
        }
    }

    /**
     * 保存一个联系人，已有的按账号覆盖
     */
    public void addUser(String username, String avatar, String nickname) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The parameters here are ordered username, avatar, nickname, while toValues takes
        // username, nickname, avatar; the arguments are reordered to match, so keep them lined up
        // when editing either. REPLACE writes the whole row, so a null nickname or avatar clears
        // the stored value instead of keeping it.
        db.insertWithOnConflict(DbOpenHelper.USER_TABLE, null, toValues(username, nickname, avatar),
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 批量保存联系人，已有的按账号覆盖
     */
    public void add(List<EaseUser> users) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction for the whole list: all rows commit together, and if an exception
        // escapes the loop, endTransaction runs without the success mark and rolls every row back.
        // An empty list commits nothing.
        db.beginTransaction();
        try {
            for (EaseUser user : users) {
                // If the list holds the same account twice, the later entry replaces the earlier
                // one.
                db.insertWithOnConflict(DbOpenHelper.USER_TABLE, null,
                        toValues(user.getUsername(), user.getNickname(), user.getAvatar()),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Must come after the loop and before endTransaction; without it, endTransaction rolls
            // back every insert.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Single place that maps the three values to their column names, used by both addUser and add.
     */
    private static ContentValues toValues(String username, String nickname, String avatar) {
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.USER_COLUMN_NAME, username);
        values.put(DbOpenHelper.USER_COLUMN_NICK, nickname);
        values.put(DbOpenHelper.USER_COLUMN_AVATAR, avatar);
        return values;
    }
}
