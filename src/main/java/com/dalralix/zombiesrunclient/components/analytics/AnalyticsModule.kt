/*
 * Registers a Koin factory, so each injected Analytic is a new FirebaseAnalyticImplementation.
 */
package com.dalralix.zombiesrunclient.components.analytics

import com.dalralix.models.analytics.Analytic
import org.koin.core.module.Module
import org.koin.dsl.module

val analyticsModule: Module
    get() = module {
        factory<Analytic> {
            FirebaseAnalyticImplementation()
        }
    }
