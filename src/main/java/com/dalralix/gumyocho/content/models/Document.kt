/*
 * Minimal contract for any document: an identifier and an optional title.
 */
package com.dalralix.gumyocho.content.models

interface Document {
    val identifier: Identifier
    val title: String?
}
