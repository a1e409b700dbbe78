/*
 * Koin bindings: each request creates a new DownloadsViewModel, and a new reducer is bound under
 * the downloadsReducer qualifier.
 */
package com.dalralix.more.downloads

import com.dalralix.kmmposable.Reducer
import org.koin.core.qualifier.named
import org.koin.dsl.module

val downloadsModule = module {
    factory {
        DownloadsViewModel()
    }

    factory<Reducer<DownloadsState, DownloadsAction>>(named("downloadsReducer")) {
        DownloadsReducer()
    }
}
