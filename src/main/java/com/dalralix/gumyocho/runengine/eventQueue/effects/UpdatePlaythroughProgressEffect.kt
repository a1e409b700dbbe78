/*
 * Marks one action of a content document as completed in player progress, through an injected
 * ProgressInteractor, once the flow is collected.
 */
package com.dalralix.gumyocho.runengine.eventQueue.effects

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.units.Metrics
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.runengine.eventQueue.EventQueueActions
import com.dalralix.kmmposable.Effect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdatePlaythroughProgressEffect(
    private val identifier: Identifier.NcsDocument,
    private val actionId: String,
    private val isSceneId: Boolean,
    private val metrics: Metrics?
) : Effect<EventQueueActions>, KoinComponent {

    /**
     * Resolved lazily by Koin on first access, which happens inside the flow body.
     */
    private val progressInteractor by inject<ProgressInteractor>()

    /**
     * The flow emits no action. Collecting it only records progress, with the single actionId
     * wrapped in a set.
     */
    override fun invoke(): Flow<EventQueueActions> = flow {
        // Nothing is recorded until the flow is collected, and isSceneId is forwarded unchanged to
        // the interactor.
        progressInteractor.addCompletedActionIds(
            identifier,
            setOf(actionId),
            isSceneId
        )
    }
}
