/*
 * Koin module for the codex list screen: a named factory for its reducer, and a view model.
 */
package com.dalralix.codex.codexList

import com.dalralix.kmmposable.Reducer
import com.dalralix.models.CodexType
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val codexListModule = module {
    factory<Reducer<CodexListState, CodexListAction>>(named("codexListReducer")) { CodexListReducer() }
    // Resolving this view model needs a CodexType passed as a parameter.
    viewModel {params -> CodexListViewModel(params.get<CodexType>())}
}
