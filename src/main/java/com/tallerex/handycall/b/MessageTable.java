/*
 * Holds the table and column names for the message store, plus the column list and the creation
 * SQL built from them.
 */
package com.tallerex.handycall.b;

import android.provider.BaseColumns;

public final class MessageTable implements BaseColumns {
    static final String TABLE_NAME = "MessageInfoTbl";
    static final String COLUMN_CONTENT = "_content";
    static final String COLUMN_TIME = "_time";
    /**
     * This order fixes the cursor indexes that MessageDatabase reads: _id at 0, content at 1 and
     * time at 2.
     */
    public static final String[] COLUMNS = new String[]{_ID, COLUMN_CONTENT, COLUMN_TIME};
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
            + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_CONTENT
            + " TEXT, " + COLUMN_TIME + " TEXT " + ")";
}
