/*
 * Opens the player data store on Android using DataStoreDb's schema and the shared file name.
 */
@file:JvmName("DriverKt")

package com.dalralix.gumyocho.playerdatastore

import android.content.Context

import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import com.dalralix.gumyocho.playerdatastore.db.DataStoreDb

fun getPlayerDataStoreDriver(context: Context): AndroidSqliteDriver =
    AndroidSqliteDriver(DataStoreDb.Schema, context, dbName)
