// Shim for multiplatform-settings' pre-1.0 AndroidSettings, which 1.x names SharedPreferencesSettings.
package com.russhwolf.settings

typealias AndroidSettings = SharedPreferencesSettings
