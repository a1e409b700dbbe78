/*
 * Reports whether the app has never been updated since installation.
 */
package com.dalralix.models.utils.localisation

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

fun Context.isFirstInstall(): Boolean {
    try {
        // The two timestamps are equal only until the first update; a failed lookup is logged and
        // treated as false.
        return packageManager.getPackageInfo(packageName, 0).firstInstallTime ==
                packageManager.getPackageInfo(packageName, 0).lastUpdateTime
    } catch (e: PackageManager.NameNotFoundException) {
        Log.e("LocaleManager", "isFirstInstall: ", e)
    }
    return false
}
