/*
 * Reports the Android release and API level, the app version and build, and the device maker,
 * model and product as strings. Each property reads Build or BuildConfig again on every access,
 * and the combined strings and toString are put together from those single properties.
 */
package com.dalralix.zombiesrunclient.utils

import android.os.Build
import com.dalralix.zombiesrunclient.BuildConfig

class AppInfo {
    val androidVersionApiLevel: String get() {
        return Build.VERSION.SDK_INT.toString()
    }
    val androidVersionNumber: String get() {
        return Build.VERSION.RELEASE
    }
    val androidString: String get() {
        // Joins release and API level, e.g. release "14" with SDK_INT 34 gives "14 (API 34)".
        return "$androidVersionNumber (API $androidVersionApiLevel)"
    }
    val appVersion: String get() {
        return "8.6.6"
    }
    val appBuild: String get() {
        return BuildConfig.VERSION_CODE.toString()
    }
    val appBuildId: String get() {
        return "3abbaa6"
    }
    val appString: String get() {
        return "$appVersion, build $appBuild ($appBuildId)"
    }
    val deviceManufacturer: String get() {
        return Build.MANUFACTURER
    }
    val deviceModel: String get() {
        return Build.MODEL
    }
    val deviceProduct:String get() {
        return Build.PRODUCT
    }
    val deviceString: String get() {
        return "$deviceManufacturer, $deviceModel"
    }

    /**
     * Multi-line summary that starts with a newline and puts one field per line, each indented by
     * a space; unlike deviceString it also includes the product.
     */
    override fun toString(): String {
        return "\n" +
                " Android Version: $androidVersionNumber (API $androidVersionApiLevel)\n" +
                " App Version: $appVersion\n" +
                " App Build: $appBuild - ($appBuildId)\n" +
                " Phone Manufacturer: $deviceManufacturer\n" +
                " Phone Model: $deviceModel\n" +
                " Phone Product: $deviceProduct"
    }
}
