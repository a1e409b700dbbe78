/*
 * Suspends while the base interactor applies a conflict resolution, passing the remote base record
 * and the keep-local flag from a ResolveBaseConflict action.
 */
package com.dalralix.zombiesrunclient.appFeature

import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor

internal suspend fun AppAction.resolveBaseConflict(baseInteractor: BaseInteractor) {
    // The receiver must be a ResolveBaseConflict, because this cast throws ClassCastException for
    // any other action.
    val action = this as AppAction.ResolveBaseConflict
    baseInteractor.updateAfterConflict(action.remoteBaseRecord, action.keepLocalRecord)
}
