/*
 * Writes and reads invite messages in the shared database's message table. saveMessage turns a
 * message into a row and stores its status as the enum ordinal. getMessagesList reads every row
 * newest first and rebuilds each message, mapping the stored ordinal back through the enum's
 * values() array. Because status is stored by position, the order of InviteMesageStatus constants
 * must stay as it was when the rows were written, or old rows will decode to other statuses.
 */
package com.mellania.ejianli.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mellania.ejianli.bean.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的好友申请消息
 */
public class InviteMessgeDao {

    /**
     * Shared singleton helper, so this DAO and UserDao use the same database.
     */
    private final DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存一条申请消息
     */
    public void saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(DbOpenHelper.MESSAGE_COLUMN_FROM, message.getFrom());
        values.put(DbOpenHelper.MESSAGE_COLUMN_REASON, message.getReason());
        // Stores the constant's position; for example, the third constant is written as 2.
        values.put(DbOpenHelper.MESSAGE_COLUMN_STATUS, message.getStatus().ordinal());
        values.put(DbOpenHelper.MESSAGE_COLUMN_TIME, message.getTime());
        // The id column is left out, so SQLite assigns the next AUTOINCREMENT value, which
        // getMessagesList later reads back into setId.
        dbHelper.getWritableDatabase().insert(DbOpenHelper.MESSAGE_TABLE, null, values);
    }

    /**
     * 全部申请消息，新的在前
     */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> messages = new ArrayList<InviteMessage>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // All columns, no filter, ordered by time descending so larger timestamps come first; rows
        // with equal times come back in no set order.
        Cursor cursor = db.query(DbOpenHelper.MESSAGE_TABLE, null, null, null, null, null,
                DbOpenHelper.MESSAGE_COLUMN_TIME + " DESC");
        try {
            // values() returns a new array on each call, so it is taken once before the loop and
            // then indexed by each row's stored ordinal.
            InviteMessage.InviteMesageStatus[] statuses = InviteMessage.InviteMesageStatus.values();
            while (cursor.moveToNext()) {
                InviteMessage message = new InviteMessage();
                message.setId(cursor.getInt(cursor.getColumnIndexOrThrow(DbOpenHelper.MESSAGE_COLUMN_ID)));
                message.setFrom(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.MESSAGE_COLUMN_FROM)));
                message.setReason(cursor.getString(cursor.getColumnIndexOrThrow(DbOpenHelper.MESSAGE_COLUMN_REASON)));
                message.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(DbOpenHelper.MESSAGE_COLUMN_TIME)));
                // For example, a stored 1 becomes the second InviteMesageStatus constant; the
                // stored number must be less than the number of constants.
                message.setStatus(statuses[cursor.getInt(cursor.getColumnIndexOrThrow(DbOpenHelper.MESSAGE_COLUMN_STATUS))]);
                messages.add(message);
            }
        } finally {
            // In finally, so the cursor is released even if a column lookup throws.
            cursor.close();
        }
        // An empty table gives an empty list, never null.
        return messages;
    }
}
