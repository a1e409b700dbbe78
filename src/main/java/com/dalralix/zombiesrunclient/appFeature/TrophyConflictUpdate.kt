/*
 * Hands a trophy conflict's remote record and its keep-local choice to the trophy cabinet
 * interactor.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.playerdata.interactors.TrophyCabinetInteractor

internal suspend fun updateTrophyAfterConflict(
    trophyCabinetInteractor: TrophyCabinetInteractor,
    trophyConflictAction: AppAction
) {
    // Passing any other AppAction subtype makes this cast throw.
    val resolveAction = trophyConflictAction as AppAction.ResolveTrophyConflict
    trophyCabinetInteractor.updateAfterConflict(resolveAction.remoteTrophyRecord,
        resolveAction.keepLocalRecord)
}
