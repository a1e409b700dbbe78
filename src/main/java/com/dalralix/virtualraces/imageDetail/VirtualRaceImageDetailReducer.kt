/*
 * Reduces image detail actions: appearing logs a screen view, navigation clears state, and the
 * view going away does nothing. Every branch finishes without starting an effect.
 */
package com.dalralix.virtualraces.imageDetail

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView

import org.koin.core.component.KoinComponent

class VirtualRaceImageDetailReducer : BaseReducer<VirtualRaceImageDetailState, VirtualRaceImageDetailAction>(),
    AnalyticsContract, KoinComponent {

    override val screenName: String = "VirtualRaceImageDetailView"

    override fun reduceTraced(
        state: Mutable<VirtualRaceImageDetailState>,
        action: VirtualRaceImageDetailAction,
    ): Effect<VirtualRaceImageDetailAction> {
        return when (action) {
            VirtualRaceImageDetailAction.OnViewGone -> {
                // no op
                noEffect()
            }

            // The positional nulls in copy depend on the state's constructor order, so reordering
            // its fields changes what gets cleared.
            VirtualRaceImageDetailAction.Navigated -> mutateWithoutEffects(state) {
                // Clears the first two state fields once navigation has happened
                copy(null, null)
            }

            is VirtualRaceImageDetailAction.OnAppear -> {
                // Logged on each OnAppear, so a screen that appears again is counted again.
                logScreenView()
                noEffect()
            }
        }
    }
}
