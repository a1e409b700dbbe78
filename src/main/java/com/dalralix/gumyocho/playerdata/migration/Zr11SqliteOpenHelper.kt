/*
 * Opens the SQLite database named by ZR11DbName at schema version 25 without defining any schema,
 * because the create and upgrade callbacks only log.
 */
package com.dalralix.gumyocho.playerdata.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class Zr11SqliteOpenHelper(context: Context): SQLiteOpenHelper(
    context,
    ZR11DbName,
    null,
    25
) {
    override fun onCreate(db: SQLiteDatabase?) {
        Log.d(Zr11SqliteOpenHelper::class.simpleName, "onCreate")
    }

    /**
     * Returning normally lets the framework record version 25, so an older file is marked current
     * with its tables untouched.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Log.d(Zr11SqliteOpenHelper::class.simpleName, "onUpgrade")
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // The base implementation throws SQLiteException, so opening a file stored above version
        // 25 fails.
        super.onDowngrade(db, oldVersion, newVersion)
        Log.d(Zr11SqliteOpenHelper::class.simpleName, "onDowngrade")
    }
}
