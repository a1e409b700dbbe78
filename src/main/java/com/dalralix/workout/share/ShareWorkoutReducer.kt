/*
 * Reduces share-workout actions without changing state: OnAppear calls logScreenView, and each
 * action, OnAppear included, ends with no effect.
 */
package com.dalralix.workout.share

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView
import org.koin.core.component.KoinComponent

class ShareWorkoutReducer :
    BaseReducer<ShareWorkoutState, ShareWorkoutAction>(),
    AnalyticsContract,
    KoinComponent {
    override val screenName: String = "ShareWorkoutView"

    override fun reduceTraced(
        state: Mutable<ShareWorkoutState>,
        action: ShareWorkoutAction,
    ): Effect<ShareWorkoutAction> =
        when (action) {
            is ShareWorkoutAction.OnAppear -> {
                // Runs on every OnAppear dispatch, so each appearance records another view;
                // OnViewGone reaches the else branch and logs nothing.
                logScreenView()
                noEffect()
            }
            else -> noEffect()
        }
}
