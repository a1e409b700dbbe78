/*
 * Holds the name of the app's shared preferences file; Java callers reach it through the renamed
 * facade class.
 */
@file:JvmName("ZrxSharedPreferencesKt")

package com.dalralix.models

const val APP_PREFERENCES_FILE = "zrx_app_shared_preferences"
