package com.dalralix.commonlibraries.zombielink.transport

/**
 * A record that RunSyncHelper compares with its server copy: the server version it was last synced at
 * (null if never) and whether it has changes made here since.
 */
interface Syncable {
    val version: String?
    val hasChanges: Boolean
}
