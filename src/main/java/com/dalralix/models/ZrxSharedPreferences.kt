/*
 * Declares typed save and get calls for Long, Boolean, String, Float and Int values, each keyed by
 * a ZrxSharedPreferencesKey instead of a raw string.
 */
package com.dalralix.models

interface ZrxSharedPreferences {
    fun saveLong(key: ZrxSharedPreferencesKey, value: Long)
    fun saveBoolean(key: ZrxSharedPreferencesKey, value: Boolean)
    fun saveString(key: ZrxSharedPreferencesKey, value: String)
    fun saveFloat(key: ZrxSharedPreferencesKey, value: Float)
    fun saveInt(key: ZrxSharedPreferencesKey, value: Int)
    /**
     * Every getter returns a nullable type, so callers must handle a null result.
     */
    fun getLong(key: ZrxSharedPreferencesKey): Long?
    fun getBoolean(key: ZrxSharedPreferencesKey): Boolean?
    fun getString(key: ZrxSharedPreferencesKey): String?
    fun getFloat(key: ZrxSharedPreferencesKey): Float?
    fun getInt(key: ZrxSharedPreferencesKey): Int?
}
