/*
 * Creates and opens one SQLite database shared by the contact DAO and the invite-message DAO. It
 * has a contact table keyed by account name and a message table with generated ids. Both DAOs get
 * the same helper through getInstance, so they work on the same database object it opens. onCreate
 * builds both tables the first time the database file is created.
 */
package com.mellania.ejianli.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天联系人和好友申请的本地数据库，UserDao 和 InviteMessgeDao 共用
 */
class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dhyt_chat.db";
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade run on existing databases, because
     * onCreate only runs when no database file exists yet.
     */
    private static final int DATABASE_VERSION = 1;

    static final String USER_TABLE = "users";
    static final String USER_COLUMN_NAME = "username";
    static final String USER_COLUMN_NICK = "nick";
    static final String USER_COLUMN_AVATAR = "avatar";

    static final String MESSAGE_TABLE = "new_friends_msgs";
    static final String MESSAGE_COLUMN_ID = "id";
    /**
     * Reuses the column name of USER_COLUMN_NAME, but it is in a different table, so the two do
     * not clash; here it holds the sender's account.
     */
    static final String MESSAGE_COLUMN_FROM = "username";
    static final String MESSAGE_COLUMN_REASON = "reason";
    static final String MESSAGE_COLUMN_STATUS = "status";
    static final String MESSAGE_COLUMN_TIME = "time";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DbOpenHelper instance;

    private DbOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized so that two threads calling at once cannot build two helpers. The application
     * context is stored instead of the caller's, so an Activity passed in is not held for the life
     * of the process.
     */
    static synchronized DbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // username is the primary key, so a second row for the same account conflicts; UserDao
        // writes with CONFLICT_REPLACE so that the new row overwrites the old one instead of
        // failing.
        db.execSQL("CREATE TABLE " + USER_TABLE + " ("
                + USER_COLUMN_NAME + " TEXT PRIMARY KEY, "
                + USER_COLUMN_NICK + " TEXT, "
                + USER_COLUMN_AVATAR + " TEXT)");
        // AUTOINCREMENT ids are not reused even after rows are deleted. status stores an enum
        // ordinal and time a long; InviteMessgeDao decodes both.
        db.execSQL("CREATE TABLE " + MESSAGE_TABLE + " ("
                + MESSAGE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MESSAGE_COLUMN_FROM + " TEXT, "
                + MESSAGE_COLUMN_REASON + " TEXT, "
                + MESSAGE_COLUMN_STATUS + " INTEGER, "
                + MESSAGE_COLUMN_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
