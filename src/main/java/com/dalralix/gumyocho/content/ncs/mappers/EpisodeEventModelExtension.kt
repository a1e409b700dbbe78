/*
 * Converts episode event transport objects into content model events and actions. An event keeps
 * its id, trigger and random-choice flag, and each of its action DTOs is mapped to the matching
 * model action type. The episode identifier given by the caller is written onto every action.
 * Channels are converted with toEngineEventActionChannel, and string references are wrapped as
 * document or asset identifiers.
 */
package com.dalralix.gumyocho.content.ncs.mappers

import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventActivatePickupTableActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventActivateRandomChaseActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventArtefactActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventChaseActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventClipActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventDeferToInsertsDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventFinishEpisodeActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventSuppliesActionDTO
import com.dalralix.gumyocho.content.ncs.network.transport.EpisodeEventTTSActionDTO
import com.dalralix.gumyocho.models.content.EpisodeEventAction
import com.dalralix.gumyocho.models.content.EpisodeEventActivatePickupTableAction
import com.dalralix.gumyocho.models.content.EpisodeEventActivateRandomChasesAction
import com.dalralix.gumyocho.models.content.EpisodeEventArtefactsAction
import com.dalralix.gumyocho.models.content.EpisodeEventChaseAction
import com.dalralix.gumyocho.models.content.EpisodeEventClipAction
import com.dalralix.gumyocho.models.content.EpisodeEventDeferToInsertsAction
import com.dalralix.gumyocho.models.content.EpisodeEventEpisodeFinishedAction
import com.dalralix.gumyocho.models.content.EpisodeEventSuppliesAction
import com.dalralix.gumyocho.models.content.EpisodeEventTTSAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedAsset
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsEpisodeEvent
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.toEngineEventActionChannel

/**
 * A null actions list stays null rather than becoming empty. episodeId is passed down unchanged to
 * each action's conversion.
 */
fun EpisodeEventDTO.toDocument(episodeId: Identifier.NcsDocument) =
    NcsEpisodeEvent(
        id = id,
        trigger = trigger.toDocument(),
        actions = actions?.map { it.toDocument(episodeId) },
        chooseRandom = chooseRandom
    )

/**
 * This when has no else branch, so it compiles only because every action DTO subtype is covered.
 * Adding a subtype stops compilation until a branch is added here. Optional references such as
 * table, the random-chase configuration, exercise, titleNoSpoilers and summary stay null when
 * absent. Required ones, such as the chase configuration and artefact, are wrapped directly.
 */
fun EpisodeEventActionDTO.toDocument(episodeId: Identifier.NcsDocument): EpisodeEventAction =
    when (this) {
        is EpisodeEventChaseActionDTO -> EpisodeEventChaseAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
        episode = episodeId,
        configuration = Identifier.NcsDocument(configuration)
        )

        is EpisodeEventClipActionDTO -> EpisodeEventClipAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId,
            clip = LocalizedAsset(clip),
            title = LocalizedString(title),
            titleNoSpoilers = titleNoSpoilers?.let(::LocalizedString),
            summary = summary?.let(::LocalizedString),
            exercise = exercise?.let { Identifier.NcsDocument(it) },
            shortCode = shortCode
        )

        is EpisodeEventFinishEpisodeActionDTO -> EpisodeEventEpisodeFinishedAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId
        )

        is EpisodeEventActivatePickupTableActionDTO -> EpisodeEventActivatePickupTableAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId,
            table = table?.let { Identifier.NcsDocument(it) }
        )

        is EpisodeEventActivateRandomChaseActionDTO -> EpisodeEventActivateRandomChasesAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId,
            configuration = configuration?.let { Identifier.NcsDocument(it) }
        )

        is EpisodeEventSuppliesActionDTO -> EpisodeEventSuppliesAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId,
            supplies = supplies.map {
                // Each supply entry yields exactly one SupplyPickup with its quantity copied, so
                // the output keeps the input's count and order.
                EpisodeEventSuppliesAction.SupplyPickup(
                    // Unparseable supply references are treated as missing
                    identifier = it.supply?.let { supply ->
                        try {
                            // A null supply reference gives a null identifier without calling
                            // fromZP.
                            Identifier.NcsDocument.fromZP(NcsSchema.Supply, zpName = supply)
                        } catch (e: IllegalArgumentException) {
                            // Only IllegalArgumentException is caught, so any other failure still
                            // propagates. The pickup is kept with a null identifier rather than
                            // dropped.
                            null
                        }
                    },
                    quantity = it.quantity,
                )
            }
        )

        is EpisodeEventArtefactActionDTO -> EpisodeEventArtefactsAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId,
            artefact = Identifier.NcsDocument(artefact)
        )

        is EpisodeEventTTSActionDTO -> EpisodeEventTTSAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId,
            text = LocalizedString(text)
        )

        is EpisodeEventDeferToInsertsDTO -> EpisodeEventDeferToInsertsAction(
            id = id,
            channel = channel.toEngineEventActionChannel(),
            episode = episodeId,
        )
    }
