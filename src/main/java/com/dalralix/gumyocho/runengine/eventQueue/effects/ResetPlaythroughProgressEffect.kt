/*
 * Resets the stored playthrough progress for one document through the injected ProgressInteractor.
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

internal class ResetPlaythroughProgressEffect(
    private val identifier: Identifier.NcsDocument
) : Effect<EventQueueActions>, KoinComponent {
    private val progressInteractor: ProgressInteractor by inject()

    /**
     * The reset runs only when the flow is collected, and the flow completes without emitting any
     * action.
     */
    override fun invoke(): Flow<EventQueueActions> = flow {
        progressInteractor.resetPlaythrough(identifier)
    }
}
