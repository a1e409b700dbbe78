/*
 * Models an airdrop scene whose type is parsed once, at construction, from its identifier. The
 * scene also holds a pickup table, a sequence number, a completion flag and an encounter play
 * distance. Type codes match without regard to case through the enum's lookup. An identifier with
 * no second part falls back to the briefing type and logs an error.
 */
package com.dalralix.zombiesrunclient.content.mission.scenes

import android.util.Log
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable

class AirdropScene(
    identifier: String,
    audioAsset: AudioAsset,
    prerequisites: Prerequisites,
    preCompletionTitle: String,
    postCompletionTitle: String,
    val pickupTable: ZombiePickupTable?,
    val sequenceNumber: Int,
    val completesMission: Boolean,
    playAtDistance: Double
) : TitledScene(identifier, audioAsset, prerequisites, preCompletionTitle, postCompletionTitle) {
    enum class AIRDROP_SCENE_TYPE(val value: String) {
        BRIEFING("A"), STORY_BEGINNING("C"), STORY_CONTINUATION("D"), AMBIENT_BEGINNING("E"), AMBIENT_CONTINUATION("F"), DROPZONE(
            "G"
        ),
        ROUNDTRIP_END(
            "I"
        );

        companion object {

            /**
             * Scans all constants in order; an unmatched code throws IllegalArgumentException,
             * which propagates out of the scene constructor.
             */
            fun getEnum(value: String): AIRDROP_SCENE_TYPE {
                for (type in AIRDROP_SCENE_TYPE.values()) {
                    if (type.value.equals(value, ignoreCase = true)) {
                        return type
                    }
                }
                throw IllegalArgumentException()
            }
        }
    }

    val playAtDistanceInEncounter: Double = playAtDistance

    val type: AIRDROP_SCENE_TYPE

    override fun toString(): String {
        return "<$identifier>"
    }

    init {
        // The scene type code is the second dash-separated part of the identifier
        var components = arrayOf<String>(*identifier.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())

        // Trailing empty parts are dropped first, so "x-" has one part and takes the fallback,
        // while "x-g-3" reads "g" and resolves to DROPZONE.
        if (components.size > 1) {
            this.type = AIRDROP_SCENE_TYPE.getEnum(components[1])
        } else {
            Log.e(
                AirdropScene::class.java.simpleName,
                "unknown airdrop scene type $identifier"
            )
            this.type = AIRDROP_SCENE_TYPE.BRIEFING
        }

    }
}
