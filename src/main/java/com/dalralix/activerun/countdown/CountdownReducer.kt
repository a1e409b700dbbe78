/*
 * Drives the countdown screen by turning actions into state updates and effects. On appear, it
 * opens a stream of countdown values from the active run service connection and sends each
 * non-null value back as CountdownTimeLoaded. Each loaded value is stored in seconds, and a value
 * of 0 also sends CountDownFinished. Any other action, such as skip or quit, produces no effect
 * here.
 */
package com.dalralix.activerun.countdown

import com.dalralix.activerun.service.ActiveRunServiceConnection
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import kotlinx.coroutines.flow.mapNotNull
import org.koin.core.component.KoinComponent

internal class CountdownReducer : BaseReducer<CountdownState, CountdownAction>(),
    AnalyticsContract, KoinComponent {

    override val screenName: String = "CountdownView"

    override fun reduceTraced(
        state: Mutable<CountdownState>,
        action: CountdownAction
    ): Effect<CountdownAction> {
        return when (action) {
            is CountdownAction.OnAppear -> Effect {
                // Koin's getScope throws if no scope with this id is open, so the active run scope
                // must exist before OnAppear is sent.
                val activeRunServiceConnection = getKoin()
                    .getScope("activeRunScopeId").get<ActiveRunServiceConnection>()

                activeRunServiceConnection.getCountDownValue()
                    .mapNotNull { it?.let { CountdownAction.CountdownTimeLoaded(it) } }
            }
            is CountdownAction.CountdownTimeLoaded -> state.mutateWithEffect({
                copy(
                    seconds = action.seconds
                )
            }) {
                // Only exactly 0 ends the countdown; any other value yields no effect.
                when (seconds) {
                    0 -> CountdownAction.CountDownFinished.asEffect()
                    else -> noEffect()
                }
            }
            else -> noEffect()
        }
    }
}
