/*
 * Turns Health Connect screen actions into state updates and side effects, handing the
 * availability check, the permission check and unlinking to an injected manager. On appear, it
 * merges five flows into one effect: one installs a permission launcher, two map the manager's
 * permission and availability flows into Set actions, and two trigger the initial checks. A null
 * permission value becomes false through the `it == true` comparison. The check and unlink actions
 * call the manager without emitting any follow-up action.
 */
package com.dalralix.more.settings.healthConnect

import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mergeAsEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.ZrxHealthConnectManager
import com.dalralix.models.analytics.AnalyticsContract
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HealthConnectReducer :
    BaseReducer<HealthConnectState, HealthConnectAction>(),
    AnalyticsContract,
    KoinComponent {
    override val screenName: String = "HealthConnectView"

    /**
     * Koin's `inject()` is lazy, so the manager is resolved on first use, not at construction.
     */
    private val zrxHealthConnectManager: ZrxHealthConnectManager by inject()

    override fun reduceTraced(
        state: Mutable<HealthConnectState>,
        action: HealthConnectAction,
    ): Effect<HealthConnectAction> =
        when (action) {
            HealthConnectAction.CheckAvailability ->
                fireAndForget {
                    zrxHealthConnectManager.checkAvailability()
                }

            is HealthConnectAction.CheckPermissions ->
                fireAndForget {
                    // `state()` is read inside the effect block, so the permissions passed are
                    // those in state when the block runs.
                    zrxHealthConnectManager.checkAllPermissions(state().permissions)
                }

            is HealthConnectAction.OnAppear ->
                mutableListOf(
                    flowOf(HealthConnectAction.SetPermissionsLauncher),
                    zrxHealthConnectManager.hasAllPermissions
                        .map { HealthConnectAction.SetPermissions(it == true) },
                    zrxHealthConnectManager.availability
                        .map { HealthConnectAction.SetAvailability(it) },
                    flowOf(HealthConnectAction.CheckAvailability),
                    flowOf(HealthConnectAction.CheckPermissions),
                ).mergeAsEffect()

            HealthConnectAction.OnViewGone -> noEffect()

            is HealthConnectAction.SetAvailability ->
                state.mutateWithoutEffects {
                    this.copy(availability = action.availability)
                }

            is HealthConnectAction.SetPermissions ->
                state.mutateWithoutEffects {
                    this.copy(permissionsGranted = action.permissionsGranted)
                }

            is HealthConnectAction.SetPermissionsLauncher ->
                state.mutateWithoutEffects {
                    // Every OnAppear emits SetPermissionsLauncher, so this builds a new launcher
                    // contract each time the view appears.
                    this.copy(
                        permissionsLauncher = zrxHealthConnectManager.requestPermissionsActivityContract(),
                    )
                }

            // State is not reset here, and the permission and availability values change only when
            // new Set actions arrive.
            HealthConnectAction.Unlink ->
                fireAndForget { zrxHealthConnectManager.unlink() }
        }
}
