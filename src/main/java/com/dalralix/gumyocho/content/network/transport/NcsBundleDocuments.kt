package com.dalralix.gumyocho.content.network.transport

import kotlinx.serialization.Serializable

/**
 * Document operations contained in a bundle.
 *
 * - [create] holds documents to create.
 * - [update] holds documents to update.
 * - [delete] holds identifiers of documents to delete.
 */
@Serializable
data class NcsBundleDocuments(
    val create: List<NcsDocumentDTO>,
    val update: List<NcsDocumentDTO>,
    val delete: List<String>,
)
