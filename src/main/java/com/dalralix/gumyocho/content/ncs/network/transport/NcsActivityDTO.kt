/*
 * Defines the kotlinx.serialization model for an activity document, which carries the shared
 * document metadata plus a nested activity payload.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the type discriminator when this class is serialized polymorphically; schema
 * defaults to the same string.
 */
@Serializable
@SerialName("activities")
internal class NcsActivityDTO(
	override val uri: String,
	override val identifier: String,
	override val revision: Int,
	override val hash: String,
	@SerialName("published_at") override val published: String,
	@SerialName("updated_at") override val updated: String,
	override val assets: List<NcsAssetDTO>,
	val document: ActivityDocumentDTO,
	override val schema: String = "activities",
) : NcsDocumentDTO() {

	/**
	 * Exercise defaults to null, so JSON that omits the key still decodes.
	 */
	@Serializable
	internal class ActivityDocumentDTO(
		val title: Map<String, String>,
		val icon: String,
		val color: String,
		val exercise: String? = null,
	)
}
