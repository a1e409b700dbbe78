/*
 * Preferences store that keeps nothing: each save discards its value and each get returns null, so
 * callers always see a key as unset, even one they just saved.
 */
package com.dalralix.models.mocks

import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey

/**
 * The suppression silences the method-count rule, which trips on the save/get pair kept for each
 * of five value types.
 */
@Suppress("TooManyFunctions")
class MockedZrxSharedPreferences : ZrxSharedPreferences {
    override fun saveInt(key: ZrxSharedPreferencesKey, value: Int) = Unit

    override fun getInt(key: ZrxSharedPreferencesKey): Int? = null

    override fun saveLong(key: ZrxSharedPreferencesKey, value: Long) = Unit

    override fun getLong(key: ZrxSharedPreferencesKey): Long? = null

    override fun saveFloat(key: ZrxSharedPreferencesKey, value: Float) = Unit

    override fun getFloat(key: ZrxSharedPreferencesKey): Float? = null

    override fun saveString(key: ZrxSharedPreferencesKey, value: String) = Unit

    override fun getString(key: ZrxSharedPreferencesKey): String? = null

    override fun saveBoolean(key: ZrxSharedPreferencesKey, value: Boolean) = Unit

    override fun getBoolean(key: ZrxSharedPreferencesKey): Boolean? = null
}
