/*
 * Opens the content store's SQLite file through SQLDelight's Android driver, whose schema creates
 * the tables when the file is first made.
 */
package com.dalralix.gumyocho.contentstore

import android.content.Context

import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.dalralix.gumyocho.contentstore.db.GumyochoDB

internal fun getContentDataStoreDriver(context: Context): AndroidSqliteDriver {
    val schema = GumyochoDB.Schema
    val name = dbName

    return AndroidSqliteDriver(
        schema = schema,
        context = context,
        name = name,
    )
}
