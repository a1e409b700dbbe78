package com.dalralix.zombiesrunclient.di

import android.content.SharedPreferences
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.models.ZrxSharedPreferences
import org.koin.core.module.Module
import org.koin.dsl.module

// Builds the parent Koin module from the shared preferences and app info.
val parentModule: (
    ZrxSharedPreferences,
    SharedPreferences,
    AppInfo
) -> Module = { zrxSharedPreferences,
                sharedPreferences,
                appInfo ->
    module {
        // Every injection gets the instance passed in; Koin never builds another.
        single { zrxSharedPreferences }

        declareBaseModule(sharedPreferences, appInfo)

        // Here `this` is the Koin scope resolving the definition, not the module.
        single { SecureSharedPreferences(this) }
    }
}
