/*
 * Contract for app identity, version, debug mode and bundle-hash validation switch.
 */
package com.dalralix.gumyocho.models

interface AppInfo {
    val appNameAbbreviation: String
    val appVersion: String
    val appId: String
    val isDebug: Boolean
    val enableBundleHashValidation: Boolean
}
