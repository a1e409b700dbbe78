/*
 * Holds one string value stored under a key within a group.
 */
package com.dalralix.gumyocho.playerdatastore.db

data class KeyValueRecord(
    val key: String,
    val groupId: String,
    val stringValue: String
)
