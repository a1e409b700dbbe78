/*
 * Describes an exercises document for serialization, with the shared metadata fields it overrides
 * plus a nested title, artwork and body, mapping published_at and updated_at onto published and
 * updated.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("exercises")
class NcsExercisesDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: ExerciseDocumentDTO
) : NcsDocumentDTO() {

    /**
     * Fixed to match the serial name above, not taken from the constructor.
     */
    override val schema: String = "exercises"

    @Serializable
    class ExerciseDocumentDTO(
        val title: String,
        val artwork: String,
        val body: String
    )
}
