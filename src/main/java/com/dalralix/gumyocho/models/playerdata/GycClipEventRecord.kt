/*
 * Records one played clip as a serializable run event, using protobuf field numbers, with a
 * completion flag, the clip kind, mission and scene ids, and start and end game times.
 * Construction rejects scene ids longer than 60 characters. ClipType converts from link names or
 * from engine audio clip types.
 */
package com.dalralix.gumyocho.models.playerdata

import com.dalralix.gumyocho.models.content.EpisodeEventAudioAction
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.units.GameTime
import java.util.Locale
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
class GycClipEventRecord(
    @ProtoNumber(1)
    val completed: Boolean,
    @ProtoNumber(2)
    val clipTypeIdentifier: ClipType,
    @ProtoNumber(3)
    val missionIdentifier: Identifier.NcsDocument,
    @ProtoNumber(4)
    val sceneIdentifier: String,
    @ProtoNumber(5)
    override val start: GameTime,
    @ProtoNumber(6)
    override val end: GameTime
) : GycRunEventRecord {
    override val type = EventType.Clip

    init {
        // Throws IllegalArgumentException naming the mission and the scene; a 60-character id
        // passes, but a 61-character id fails.
        require(sceneIdentifier.length <= 60) { "$missionIdentifier Scene id($sceneIdentifier) is too long!" }
    }

    @Serializable
    enum class ClipType(val zombieLinkName: String) {
        Scene("SCENE"),
        PreviouslyOn("PREVIOUSLY_ON"),
        NextOn("NEXT_ON"),
        Advert("AD"),
        Coda("CODA"),
        Unknown("UNKNOWN");

        companion object {
            /**
             * Built once from link name to entry, so every key is upper case.
             */
            private val valueCache = entries.associateBy { it.zombieLinkName }

            // Case-insensitive lookup; names that aren't known map to Unknown
            fun forName(zombieLinkName: String): ClipType =
                valueCache[zombieLinkName.uppercase(Locale.ROOT)] ?: Unknown

            /**
             * Each engine clip type maps to the entry of the same name; no engine type yields
             * Scene or Unknown.
             */
            fun from(engineAudioActionType: EpisodeEventAudioAction.ClipType): ClipType =
                when (engineAudioActionType) {
                    EpisodeEventAudioAction.ClipType.PreviouslyOn -> PreviouslyOn
                    EpisodeEventAudioAction.ClipType.NextOn -> NextOn
                    EpisodeEventAudioAction.ClipType.Advert -> Advert
                    EpisodeEventAudioAction.ClipType.Coda -> Coda
                }
        }
    }
}
