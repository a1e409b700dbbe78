package com.dalralix.gumyocho.content.models

/**
 * Enumeration of the various schemas, keyed by their NCS name.
 */
enum class ZombiepressSchema (val ncsName : String) {
    /**
     * Constant names differ from ncsName, so look schemas up with forName, not valueOf.
     */
    mission("missions"),
    missionList("mission_lists"),
    unknown("UNKNOWN");

    companion object {
        fun forName(name : String): ZombiepressSchema {
            // Exact, case-sensitive match; unmatched names fall back to unknown.
            return values().firstOrNull { it.ncsName == name} ?: unknown
        }
    }

}
