/*
 * Lists the target server environments, each with a key string and a display label. getEnum
 * matches keys case-insensitively, so "Staging" gives STAGING, and any unmatched string such as
 * "prod" falls back to LIVE_PUBLIC. Code inside the module can change value through its internal
 * setter, which also changes what getEnum matches.
 */
package com.dalralix.commonlibraries.zombielink.endpoints

enum class ZombieLinkEnvironment constructor(key: String) {
    AUTHORING("authoring"),
    QA("qa"),
    STAGING("staging"),
    LIVE_INTERNAL("live"),
    LIVE_PUBLIC("public") ;

    var value: String = key
        internal set

    fun getDisplayName(): String {
        return when(this) {
            LIVE_PUBLIC -> "Public: Live"
            AUTHORING -> "Internal: Authoring"
            QA -> "Internal: QA"
            STAGING -> "Internal: Staging"
            LIVE_INTERNAL -> "Internal: Live"
            else -> "<Unknown!!>"
        }
    }

    companion object{
        fun getEnum(value:String): ZombieLinkEnvironment{
            return values().firstOrNull { value.equals(it.value, true) } ?: LIVE_PUBLIC
        }
    }
}
