/*
 * Records one action id as completed for the given document identifier, passing the isSceneId flag
 * on to the ProgressInteractor that Koin injects lazily.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddProgressActionIdEffect(
    private val identifier: Identifier.NcsDocument,
    private val actionId: String,
    private val isSceneId: Boolean
    ) : Effect<EventQueueActions>, KoinComponent {
    private val progressInteractor: ProgressInteractor by inject()
    override fun invoke(): Flow<EventQueueActions> {
        // This is a cold flow, so nothing is written until a collector runs it, and it completes
        // without emitting any EventQueueActions.
        return flow {
            // The single id is wrapped in a one-element set.
            progressInteractor.addCompletedActionIds(
                identifier = identifier,
                completedActionIds = setOf(actionId),
                isSceneId = isSceneId
            )
        }
    }
}
