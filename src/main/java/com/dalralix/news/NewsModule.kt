/*
 * Registers news with Koin: the view model takes an optional String parameter as its news id, and
 * each request for the named reducer builds a new NewsReducer.
 */
package com.dalralix.news

import com.dalralix.kmmposable.Reducer
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

@Suppress("unused")
val newsModule = module {
    viewModel { params ->
        NewsViewModel(newsId = params.getOrNull<String>())
    }

    factory<Reducer<NewsState, NewsAction>>(named("newsReducer")) {
        NewsReducer()
    }
}
