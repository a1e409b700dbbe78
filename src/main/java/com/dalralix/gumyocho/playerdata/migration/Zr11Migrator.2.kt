package com.dalralix.gumyocho.playerdata.migration

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

const val ZR11DbName = "zombiesRun.db"
const val ZR11BackupDbName = "zombiesRun.db-backup1"

/**
 * Null arguments select every column with no filter, grouping or ordering.
 */
fun SQLiteDatabase.queryAll(tableName: String): Cursor {
    return query(tableName, null, null, null, null, null, null)
}

/**
 * whereArgs bind, in order, to each ? in where.
 */
fun SQLiteDatabase.queryWhere(tableName: String, where: String, whereArgs: Array<String>): Cursor {
    return query(tableName, null, where, whereArgs, null, null, null)
}
