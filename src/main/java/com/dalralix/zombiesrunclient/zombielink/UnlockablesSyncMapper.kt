/*
 * Applies one synced unlockables payload to the unlocks controller of a given type and folds the
 * outcome into a flag that several mappers share through a Ref.BooleanRef.
 */
package com.dalralix.zombiesrunclient.zombielink

import android.util.Log
import com.dalralix.commonlibraries.zombielink.requestManagers.RunRequestManager
import com.dalralix.commonlibraries.zombielink.transport.run.UnlockablesInfoTransport
import com.dalralix.zombiesrunclient.playerdata.unlocks.CodexUnlocksController
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class UnlockablesSyncMapper(val unlockableType: RunRequestManager.UNLOCKABLE_TYPE, val controller: PlayerZombieLinkController, val recalculateUnlockables: Ref.BooleanRef) : Function<UnlockablesInfoTransport, Boolean> {
    override fun apply(unlockablesInfo: UnlockablesInfoTransport): Boolean {
        val unlocksController = controller.mPlayerManager.getUnlocksController(unlockableType)
        val update = unlocksController.updateWithSynced(
                unlockablesInfo.identifiers ?: setOf(),
                unlockablesInfo.generation ?: ""
        )
        // This logs the shared flag before the current payload is folded in.
        if (PlayerZombieLinkController.DLOG_SYNC) Log.d("FetchUnlocksCompHandler", "recalculate? ${recalculateUnlockables.element}")
        // The flag is sticky: a RESET sets it true, and it stays true for later calls. Example: if
        // the first type returns RESET, a second type with any other result still returns true.
        return (recalculateUnlockables.element
                || (update == CodexUnlocksController.UPDATE_RESOLUTION.RESET))
                .also { recalculateUnlockables.element = it }
    }
}
