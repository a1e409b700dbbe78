/*
 * Holds version metadata decoded by kotlinx.serialization from snake_case JSON keys; a missing
 * patches_sequence_number decodes as null.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class NcsVersionInfoDTO(
    val date: String,
    @SerialName("sequence_number")
    val sequence: Int,
    @SerialName("patches_sequence_number")
    val patchSequence: Int? = null,
    @SerialName("bundle_hash")
    val bundleHash: String,
)
