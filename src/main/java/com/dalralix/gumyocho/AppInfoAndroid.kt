/*
 * Holds app identity values given at construction, fixed for its lifetime.
 */
package com.dalralix.gumyocho

class AppInfoAndroid(
        override val appId: String,
        override val appNameAbbreviation: String,
        override val appVersion: String,
        override val isDebug: Boolean
) : AppInfo
