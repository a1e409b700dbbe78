/*
 * Gathers the do-nothing implementations into one Koin module, so anything that injects these five
 * interfaces gets inert versions without further setup.
 */
package com.dalralix.models.mocks

import com.dalralix.models.ZrxDeeplinks
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.analytics.Analytic
import com.dalralix.models.analytics.Performance
import com.dalralix.models.utils.NetworkUtils
import org.koin.dsl.module

val mockedKoinModules = module {
    // Koin's factory builds a fresh instance on every lookup; the mocks hold no state, so each one
    // behaves the same.
    factory<Analytic> { MockedAnalytic() }
    factory<Performance> { MockedPerformance() }
    factory<ZrxSharedPreferences> { MockedZrxSharedPreferences() }
    factory<NetworkUtils> { MockedNetworkUtils() }
    factory<ZrxDeeplinks> { MockedZrxDeeplinks() }
}
