/*
 * Registers the tutorial view model and, under a named qualifier, a fresh TutorialReducer for each
 * Reducer lookup.
 */
package com.dalralix.onboarding.tutorial

import com.dalralix.kmmposable.Reducer
import org.koin.core.module.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val tutorialModule = module {
  viewModel {
    TutorialViewModel()
  }
  factory<Reducer<TutorialState, TutorialAction>>(
    qualifier = named("tutorialReducer")
  ) {
    TutorialReducer()
  }
}
