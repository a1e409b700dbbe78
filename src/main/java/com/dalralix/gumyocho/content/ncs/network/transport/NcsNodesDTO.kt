/*
 * A serializable document subtype, tagged "nodes", that carries a node screen alongside the shared
 * metadata, reading the published and updated timestamps from snake_case keys.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("nodes")
class NcsNodesDTO(
    override val uri: String,
    override val identifier: String,
    override val revision: Int,
    override val hash: String,
    @SerialName("published_at") override val published: String,
    @SerialName("updated_at") override val updated: String,
    override val assets: List<NcsAssetDTO>,
    val document: NcsNodeScreenDTO
): NcsDocumentDTO() {
    /**
     * Fixed to the same value as the serial name.
     */
    override val schema: String = "nodes"
}
