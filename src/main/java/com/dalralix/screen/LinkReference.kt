/*
 * Pairs an optional display text with the Identifier it links to.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier

data class LinkReference(
    val text: String?,
    val identifier: Identifier
)
