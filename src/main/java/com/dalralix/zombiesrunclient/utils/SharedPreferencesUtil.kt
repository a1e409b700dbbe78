/*
 * Supplies SharedPreferences whose keys and values are obscured with a secret. The secret is
 * fetched once per instance from KeyStoreKeyGenerator and reused by every getPreferences call, so
 * all named files from one instance share the same secret.
 */
package com.dalralix.zombiesrunclient.utils

import android.app.Application
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import androidx.preference.PreferenceManager
import `in`.co.ophio.secure.core.KeyStoreKeyGenerator
import `in`.co.ophio.secure.core.ObscuredPreferencesBuilder

class SharedPreferencesUtil (val application: Application){

    private val preferenceKey: String = getObfuscatedPrefSecret(application)

    /**
     * Returns the Base64 key from loadOrGenerateKeys. If that throws or returns null, it returns
     * the Base64 encoding of "fixedKeyOnFail" followed by the package name, so the result is never
     * null.
     */
    private fun getObfuscatedPrefSecret(app: Application): String {

        val packageName = app.packageName
        var base64Key : String?

        try {
            val keyStore = KeyStoreKeyGenerator.get(app, packageName)
            base64Key = keyStore.loadOrGenerateKeys()
        } catch (ex: Exception) {
            base64Key = null
            Log.e("SharedPreferencesUtil", "Failed to create auth store key", ex)
        }
        if (base64Key == null) {
            val fixedKeyOnFailStr = "fixedKeyOnFail" + packageName
            val fixedKeyOnFail = fixedKeyOnFailStr.toByteArray(Charsets.UTF_8)
            base64Key = Base64.encodeToString(fixedKeyOnFail, Base64.NO_WRAP)
        }

        return base64Key
    }

    fun getPreferences(name: String): SharedPreferences {

        // Each call builds a new instance over the file given by name, with both keys and values
        // obscured using preferenceKey.
        var sharedPreferences = ObscuredPreferencesBuilder()
                .setApplication(this.application)
                .obfuscateValue(true)
                .obfuscateKey(true)
                .setSharePrefFileName(name)
                .setSecret(preferenceKey)
                .createSharedPrefs()

        return sharedPreferences
    }

    /** The app's default (plain) preferences, which StartupPreferences and the older Koin graph read too. */
    fun getDefaultPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(application)


}
