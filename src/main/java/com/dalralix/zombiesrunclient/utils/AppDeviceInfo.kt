/*
 * Reports the app's hard-coded version and build identifiers and the device's Android release, API
 * level, manufacturer, model and product from android.os.Build. The getters feed three short
 * composite strings and a multi-line toString; nothing is stored, so calls need no order.
 */
package com.dalralix.zombiesrunclient.utils

import android.os.Build

class AppDeviceInfo {
    fun getAppBuild(): String{
        return 1568.toString()
    }

    fun getAppBuildId(): String{
        return "c6c48e4"
    }

    fun getAndroidVersionNumber(): String{
        return Build.VERSION.RELEASE
    }

    fun getAndroidVersionApiLevel(): String{
        return Build.VERSION.SDK_INT.toString()
    }

    fun getDeviceModel(): String{
        return Build.MODEL
    }

    fun getDeviceManufacturer(): String{
        return Build.MANUFACTURER
    }

    fun getDeviceProduct(): String{
        return Build.PRODUCT
    }

    fun getAppString(): String{
        // Joins the version, "build" plus the build number, then the build id in parentheses.
        return getAppVersion()+", build "+getAppBuild()+" ("+getAppBuildId()+")"
    }

    fun getDeviceString(): String{
        return getDeviceManufacturer()+", "+getDeviceModel()
    }

    fun getAndroidString(): String{
        // For example, release "14" at SDK level 34 gives "14 (API 34)".
        return getAndroidVersionNumber()+" (API "+getAndroidVersionApiLevel()+")"
    }

    override fun toString(): String {
        // Every field starts on a new line, so the result begins with a newline; the build id here
        // follows " - (", unlike getAppString.
        return "\n Android Version: "+getAndroidVersionNumber()+" (API "+getAndroidVersionApiLevel()+")"+"\n App Version: "+getAppVersion()+"\n App Build: "+getAppBuild()+" - ("+getAppBuildId()+")" +"\n Phone Manufacturer: "+getDeviceManufacturer()+"\n Phone Model: "+getDeviceModel()+"\n Phone Product: "+getDeviceProduct()
    }

    fun getAppVersion(): String{
        return "10.1.7"
    }
}
