/*
 * Exposes the running app's identifier, abbreviated name, version and debug flag.
 */
package com.dalralix.gumyocho

interface AppInfo {
    val appId: String
    val appNameAbbreviation: String
    val appVersion: String
    val isDebug: Boolean
}
