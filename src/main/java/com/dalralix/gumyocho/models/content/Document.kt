/*
 * Sealed document root; every implementation exposes an Identifier naming it.
 */
package com.dalralix.gumyocho.models.content

sealed interface Document {
    val identifier: Identifier
}
