/*
 * Registers Koin factories for a CollectionViewModel built from an optional String parameter and
 * for the CollectionReducer under a named qualifier.
 */
package com.dalralix.collection

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val collectionModule = module {
    factory { params ->
        CollectionViewModel(
            params.getOrNull<String>()
        )
    }
    factory<Reducer<CollectionState, CollectionAction>>(
        qualifier = named("collectionReducer")
    ) {
        CollectionReducer()
    }
}
