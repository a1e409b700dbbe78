/*
 * Declares the set of actions for the Health Connect state reducer: commands that check or set
 * availability and permissions, plus screen lifecycle and unlinking events.
 */
package com.dalralix.more.settings.healthConnect

import com.dalralix.kmmposable.ScopedAction
import com.dalralix.models.HealthConnectAvailability
import kotlinx.coroutines.CoroutineScope

sealed class HealthConnectAction {

    class SetAvailability(var availability: HealthConnectAvailability) : HealthConnectAction()
    class SetPermissions(var permissionsGranted: Boolean) : HealthConnectAction()
    data object CheckAvailability : HealthConnectAction()
    data object CheckPermissions : HealthConnectAction()
    data object SetPermissionsLauncher : HealthConnectAction()
    /**
     * This is the only action that carries a CoroutineScope, which it exposes through
     * ScopedAction.
     */
    class OnAppear(override val scope: CoroutineScope) : HealthConnectAction(), ScopedAction

    data object Unlink : HealthConnectAction()
    data object OnViewGone : HealthConnectAction()

}
