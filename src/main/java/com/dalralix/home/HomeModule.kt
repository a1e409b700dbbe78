/*
 * Registers home dependencies in Koin: a HomeViewModel, plus one AppUpdateManager and one
 * HomeClient for each homeScope-qualified scope instance.
 */
package com.dalralix.home

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val homeModule = module {
    viewModel {
        HomeViewModel()
    }
    scope(named("homeScope")) {
        // Built from the Context that Koin provides.
        scoped<AppUpdateManager> { AppUpdateManagerFactory.create(get<Context>()) }
        scoped {
            HomeClient()
        }
    }
}
