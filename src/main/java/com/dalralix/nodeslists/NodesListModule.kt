/*
 * Koin module that builds NodesListViewModel from a String parameter and provides a named reducer
 * combining one NodesListReducer.
 */
package com.dalralix.nodeslists

import com.dalralix.kmmposable.combine
import org.koin.core.qualifier.named
import org.koin.dsl.module

val nodesListModule = module {
    factory { parametersHolder -> NodesListViewModel(parametersHolder.get<String>()) }
    factory(named("nodesListsReducer")) { listOf(NodesListReducer()).combine() }
}
