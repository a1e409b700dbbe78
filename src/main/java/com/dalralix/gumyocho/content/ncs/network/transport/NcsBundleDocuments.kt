/*
 * Groups bundle documents by operation: full documents for create and update, and plain strings
 * for delete.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
class NcsBundleDocuments(
    val create: List<NcsDocumentDTO>,
    val update: List<NcsDocumentDTO>,
    val delete: List<String>
)
