package com.dalralix.zombiesrunclient.di

import android.content.SharedPreferences
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.zombiesrunclient.components.sharedPreferences.ZrxSharedPreferencesImpl
import org.koin.core.module.Module
import org.koin.core.scope.Scope

/** The values every part reads as they are: the encrypted preferences and the app's info. */
fun Module.declareBaseModule(sharedPreferences: SharedPreferences, appInfo: AppInfo) {
    single { sharedPreferences }
    single { appInfo }
}

/** The app's preferences over the encrypted SharedPreferences that [scope] holds. */
class SecureSharedPreferences(scope: Scope) :
    ZrxSharedPreferences by ZrxSharedPreferencesImpl(scope.get<SharedPreferences>())
