/*
 * Android implementation of AppInfo that just holds the five constructor values.
 */
package com.dalralix.gumyocho.models

class AppInfoAndroid(
    override val appId: String,
    override val appNameAbbreviation: String,
    override val appVersion: String,
    override val isDebug: Boolean,
    override val enableBundleHashValidation: Boolean,
) : AppInfo
