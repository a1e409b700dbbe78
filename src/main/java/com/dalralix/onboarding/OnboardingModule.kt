package com.dalralix.onboarding

import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.combine
import com.dalralix.kmmposable.optionalPullback
import com.dalralix.onboarding.tutorial.TutorialAction
import com.dalralix.onboarding.tutorial.tutorialModule
import com.dalralix.onboarding.tutorial.TutorialState
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * DI Module to provide Onboarding specific dependencies
 */
val onboardingModule = module {

    includes(tutorialModule)

    /**
     * The [OnboardingAction] reducer -> combines all [Reducer]'s into one
     */
    factory<Reducer<OnboardingState, OnboardingAction>>(named("onboardingReducer")) {
        // Only TutorialChildAction reaches the tutorial reducer, because every other action maps
        // to null. Its resulting TutorialState is copied back into OnboardingState.tutorialState.
        combine(
            listOf(
                OnboardingReducer(),
                optionalPullback(
                    reducer = get(named("tutorialReducer")),
                    mapGlobalStateToLocalState = { state: OnboardingState -> state.tutorialState },
                    mapGlobalActionToLocalAction = { action: OnboardingAction -> (action as? OnboardingAction.TutorialChildAction)?.action },
                    mapLocalStateToGlobalState = { globalState: OnboardingState, subState: TutorialState? -> globalState.copy(tutorialState = subState) },
                    mapLocalActionToGlobalAction = { localAction: TutorialAction -> OnboardingAction.TutorialChildAction(localAction) }
                )
            )
        )
    }

    /**
     * The [Store] scope -> has to be configured with the onboardingScope in the feature
     */
    scope(named("onboardingScope")) {

        /**
         * The sub [Store] of the main onboarding store for [TutorialState]
         */
        scoped(named("tutorialStore")) {
            // Resolves onboardingStore from this scope, so the scope must be able to provide it.
            // Tutorial actions are wrapped in TutorialChildAction, so they go through the
            // onboarding store and its pulled-back reducer.
            get<Store<OnboardingState, OnboardingAction>>(named("onboardingStore")).optionalScope(
                toChildState = { state: OnboardingState -> state.tutorialState },
                fromChildAction = { localAction: TutorialAction -> OnboardingAction.TutorialChildAction(localAction) }
            )
        }
    }
}
