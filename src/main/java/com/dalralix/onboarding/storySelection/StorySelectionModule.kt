/*
 * Registers story selection dependencies with Koin: a view model, and a reducer bound under a
 * named qualifier that is created anew on each request.
 */
package com.dalralix.onboarding.storySelection

import com.dalralix.kmmposable.Reducer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val storySelectionModule = module {
    viewModel { StorySelectionViewModel() }
    factory<Reducer<StorySelectionState, StorySelectionAction>>(named("storySelectionReducer")) {
        StorySelectionReducer()
    }
}
