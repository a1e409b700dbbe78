/*
 * Builds the trophies Koin module from the cabinet, detail and shop modules, and scopes one
 * TrophiesClient to each "trophiesScope" instance.
 */
package com.dalralix.trophies

import com.dalralix.trophies.cabinet.trophiesCabinetModule
import com.dalralix.trophies.detail.trophyDetailModule
import com.dalralix.trophies.shop.trophiesShopModule
import org.koin.core.qualifier.named
import org.koin.dsl.module

val trophiesModule = module {
    includes(trophiesCabinetModule)
    includes(trophyDetailModule)
    includes(trophiesShopModule)
    scope(named("trophiesScope")) {
        scoped { TrophiesClient() }
    }
}
