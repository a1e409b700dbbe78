/*
 * Reduces lightbox actions without touching state: appearing records a screen view for analytics,
 * and every branch returns no effect.
 */
package com.dalralix.lightbox

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.dalralix.models.analytics.logScreenView

class LightboxReducer : BaseReducer<LightboxState, LightboxAction>(), AnalyticsContract {

    override val screenName = "LightboxView"

    override fun reduceTraced(
        state: Mutable<LightboxState>,
        action: LightboxAction
    ): Effect<LightboxAction> = when (action) {
        is LightboxAction.OnAppear -> {
            // OnViewGone falls into the else branch, so only OnAppear logs a view.
            logScreenView()
            noEffect()
        }
        else -> noEffect()
    }
}
