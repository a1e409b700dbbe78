/*
 * Holds the database file name used when opening the player data store.
 */
@file:JvmName("DataStoreImplKt")

package com.dalralix.gumyocho.playerdatastore

const val dbName = "playerdatastore3.db"
