/*
 * Registers the Koin bindings for the codex screen and its list child. The main reducer joins
 * CodexReducer with the list reducer lifted into CodexState, so list actions travel wrapped in
 * CodexAction.CodexChildAction. The scoped list store is derived from the main store, so both
 * share one state and one reducer chain.
 */
package com.dalralix.codex.main

import com.dalralix.codex.codexList.CodexListAction
import com.dalralix.codex.codexList.CodexListReducer
import com.dalralix.codex.codexList.CodexListState
import com.dalralix.codex.codexList.CodexListViewModel
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.models.CodexType
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val codexModule = module {
    // The String parameter is optional and becomes null when none is passed.
    viewModel { parametersHolder -> CodexViewModel(parametersHolder.getOrNull<String>()) }

    // Combines the main reducer with the list reducer lifted into the main state and actions
    factory<Reducer<CodexState, CodexAction>>(named("codexReducer")) {
        // The action extractor yields a child action only for CodexChildAction and null for every
        // other action.
        listOf<Reducer<CodexState, CodexAction>>(
            CodexReducer(),
            get<Reducer<CodexListState, CodexListAction>>(named("codexListReducer"))
                .optionalPullback(
                    { parentState: CodexState -> parentState.codexListState },
                    { parentAction: CodexAction ->
                        when (parentAction) {
                            is CodexAction.CodexChildAction ->
                                parentAction.action
                            else ->
                                null
                        }
                    },
                    { parentState: CodexState, state: CodexListState -> parentState.copy(codexListState = state) },
                    { childAction: CodexListAction -> CodexAction.CodexChildAction(childAction) }
                )
        ).combine()
    }

    // Unlike the main view model, a CodexType parameter must be supplied.
    viewModel { parametersHolder -> CodexListViewModel(parametersHolder.get<CodexType>()) }
    factory<Reducer<CodexListState, CodexListAction>>(named("codexListReducer")) { CodexListReducer() }

    scope(named("codexMainScope")) {
        scoped<Store<CodexListState, CodexListAction>>(named("codexListStore")) {
            // Local actions are wrapped in CodexChildAction, so they reach the list reducer
            // through the pullback in the combined main reducer.
            get<Store<CodexState, CodexAction>>(named("codexStore")).optionalScope(
            { parentState -> parentState.codexListState },
            { localAction -> CodexAction.CodexChildAction(localAction) }
        )
        }
    }
}
