/*
 * Opens the database file handycalls.db at schema version 1 and creates the message table when the
 * file is first made.
 */
package com.tallerex.handycall.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Create database and table
 */

public final class MessageDbHelper extends SQLiteOpenHelper {
    public MessageDbHelper(Context context) {
        super(context, "handycalls.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        // The SQL uses IF NOT EXISTS, so it does not fail on a database that already has the
        // table.
        db.execSQL(MessageTable.CREATE_TABLE_SQL);
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
