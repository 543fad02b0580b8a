/*
 * Stores messages in a local SQLite table through one shared instance. The first getInstance call
 * opens a writable database through MessageDbHelper and keeps the handle. The query, insert,
 * update and delete methods all use that handle and the names in MessageTable. Reads turn each
 * row's id, content and time into a Message, with the newest id first.
 */
package com.tallerex.handycall.b;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tallerex.handycall.c.Message;
import com.tallerex.handycall.d.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * CRUD actions for database
 */

public class MessageDatabase extends ContextWrapper {
    private static MessageDatabase instance = null;
    private SQLiteDatabase db;

    private MessageDatabase(Context base) {
        super(base);
        this.db = new MessageDbHelper(this).getWritableDatabase();
    }

    /* Singleton class */
    public static MessageDatabase getInstance(Context context) {
        // Only the first call creates the instance. The context passed on that call stays the base
        // for the life of the process, and contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (MessageDatabase.class) {
                instance = new MessageDatabase(context);
            }
        }
        return instance;
    }

    private List queryMessages(String where) {
        List results = new ArrayList();
        // Columns are read by position, so their order must match MessageTable.COLUMNS: 0 is the
        // id, 1 the content and 2 the time. Sorting by id descending puts the most recently
        // inserted row first.
        Cursor cursor = this.db.query(MessageTable.TABLE_NAME, MessageTable.COLUMNS, null, null, null, null,
                MessageTable._ID + " desc");
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    String content = cursor.getString(1);
                    long time = cursor.getLong(2);
                    results.add(new Message(id, content, time));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // If reading fails partway, the error is printed and the rows gathered so far are
            // still returned.
            e.printStackTrace();
        } finally {
            LogUtils.closeCursor(cursor);
        }
        return results;
    }

    /**
     * The message's own id is not written. The table assigns a new id, which is returned here, or
     * -1 if the insert fails.
     */
    public final long insertMessage(Message message) {
        ContentValues values = new ContentValues();
        values.put(MessageTable.COLUMN_CONTENT, message.getContent());
        values.put(MessageTable.COLUMN_TIME, message.getTime());
        return this.db.insert(MessageTable.TABLE_NAME, null, values);
    }

    /**
     * Get all messages on DB
     *
     * @return all messages
     */
    public final List getAllMessages() {
        return queryMessages(null);
    }

    /**
     * Delete a message on DB
     *
     * @param id id of message row.
     */
    public final void deleteMessage(long id) {
        // Deleting an id that has no row changes nothing.
        this.db.delete(MessageTable.TABLE_NAME, MessageTable._ID + "=?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Update a message on DB
     *
     * @param message message update.
     */
    public final void updateMessage(Message message) {
        // Only the content column is written, so the stored time keeps its value. The row is
        // chosen by the message's id.
        ContentValues values = new ContentValues();
        values.put(MessageTable.COLUMN_CONTENT, message.getContent());
        this.db.update(MessageTable.TABLE_NAME, values, MessageTable._ID + "=?",
                new String[]{String.valueOf(message.getId())});
    }
}
