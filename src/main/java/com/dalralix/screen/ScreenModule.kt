package com.dalralix.screen

import com.dalralix.brand.brandModule
import com.dalralix.home.HomeClient
import com.dalralix.home.homeModule
import com.dalralix.kmmposable.Reducer
import com.dalralix.models.ReusableFactory
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The module for the screen feature.
 */
val screenModule = module {
    includes(homeModule)
    includes(brandModule)
    // Factory, so each lookup builds a new ScreenReducer.
    factory<Reducer<ScreenState, ScreenAction>>(named("screenReducer")) { ScreenReducer() }
    // Generic arguments are erased, so both ReusableFactory bindings need distinct qualifiers;
    // lookups must use the same names.
    single<ReusableFactory<ScreenClient>>(named("screenClient")) { ReusableFactory { ScreenClient() } }
    // The home scope's HomeClient, whose review flag and update manager the reducer's effects use
    single<ReusableFactory<HomeClient>>(named("homeScope")) { ReusableFactory { getKoin().getOrCreateScope("homeScopeId", named("homeScope")).get<HomeClient>() } }
}
