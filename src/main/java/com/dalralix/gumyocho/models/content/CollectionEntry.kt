package com.dalralix.gumyocho.models.content

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * At least one of ext and ncs must be set: referencedDocumentIdentifier prefers ext and throws
 * NullPointerException when both are null. The serial names are the keys in encoded data, so
 * renaming one stops older data from decoding.
 */
@Serializable
@SerialName("CollEnt")
data class CollectionEntry(
		@SerialName("asset") val assetIdentifier: Identifier.NcsAsset,
		@SerialName("ext") val externalIdentifier: Identifier.ExternalDocument?,
		@SerialName("ncs") val ncsIdentifier: Identifier.NcsDocument?,
		@SerialName("title") val titleMap: Map<String, String>,
		@SerialName("sub") val subtitleMap: Map<String, String>,
		@SerialName("comm") val commentaryMap: Map<String, String>,
) {
	/**
	 * The content this entry references.
	 * This is the [Identifier.ExternalDocument] if set, otherwise the [Identifier.NcsDocument].
	 */
	val referencedDocumentIdentifier: Identifier get() = externalIdentifier ?: ncsIdentifier!!

	/** The entry's title, or null if the title map is empty. */
	val title: LocalizedString? by lazy {
		// Built once, on first read.
		if (titleMap.isNotEmpty()) LocalizedString(titleMap) else null
	}
	/** The entry's subtitle, or null if the subtitle map is empty. */
	val subtitle: LocalizedString? by lazy {
		if (subtitleMap.isNotEmpty()) LocalizedString(subtitleMap) else null
	}
	/** The entry's commentary, or null if the commentary map is empty. */
	val commentary: LocalizedString? by lazy {
		if (commentaryMap.isNotEmpty()) LocalizedString(commentaryMap) else null
	}
}
