/*
 * Stores and reads typed values in an Android SharedPreferences, using each key's name as the
 * stored key. Reads return null for keys never saved, so callers can tell absence from a stored
 * false or zero.
 */
package com.dalralix.zombiesrunclient.components.sharedPreferences

import android.content.SharedPreferences
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey

class ZrxSharedPreferencesImpl(
    private val sharedPreferences: SharedPreferences
) : ZrxSharedPreferences {
    override fun saveBoolean(key: ZrxSharedPreferencesKey, value: Boolean) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // later get sees the value before the write ends.
        sharedPreferences.edit().putBoolean(key.name, value).apply()
    }

    override fun getBoolean(key: ZrxSharedPreferencesKey): Boolean? {
        // Without the contains check, a missing key would read as false, the same as a stored
        // false.
        return if (sharedPreferences.contains(key.name)) {
            sharedPreferences.getBoolean(key.name, false)
        } else null
    }

    override fun saveString(key: ZrxSharedPreferencesKey, value: String) {
        sharedPreferences.edit().putString(key.name, value).apply()
    }

    override fun getString(key: ZrxSharedPreferencesKey): String? {
        // No contains check is needed here because the null default already marks a missing key.
        return sharedPreferences.getString(key.name, null)
    }

    override fun saveFloat(key: ZrxSharedPreferencesKey, value: Float) {
        sharedPreferences.edit().putFloat(key.name, value).apply()
    }

    override fun getFloat(key: ZrxSharedPreferencesKey): Float? {
        return if (sharedPreferences.contains(key.name)) {
            sharedPreferences.getFloat(key.name, 0f)
        } else null
    }

    override fun saveInt(key: ZrxSharedPreferencesKey, value: Int) {
        sharedPreferences.edit().putInt(key.name, value).apply()
    }

    override fun getInt(key: ZrxSharedPreferencesKey): Int? {
        return if (sharedPreferences.contains(key.name)) {
            sharedPreferences.getInt(key.name, 0)
        } else null
    }

    override fun saveLong(key: ZrxSharedPreferencesKey, value: Long) {
        sharedPreferences.edit().putLong(key.name, value).apply()
    }

    override fun getLong(key: ZrxSharedPreferencesKey): Long? {
        return if (sharedPreferences.contains(key.name)) {
            sharedPreferences.getLong(key.name, 0L)
        } else null
    }
}
