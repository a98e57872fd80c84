/*
 * SQLiteOpenHelper creates the file on first open and runs onCreate once for it.
 */
package com.android.lesdo.im.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The IM user database: one "Users" table keyed by userId. */
class IMSQLiteOpenHelper(context: Context) : SQLiteOpenHelper(context, "im_users.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // userId is the primary key, so a second row with the same id cannot be inserted as a new
        // row; vipLevel is stored as text.
        db.execSQL("CREATE TABLE Users (userId TEXT PRIMARY KEY, userName TEXT, userHeaderMD5 TEXT, vipLevel TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
