/*
 * Sealed base for screen section DTOs; every concrete subclass must supply its schema string.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.Serializable

@Serializable
sealed class ScreenSectionDTO {
  abstract val schema : String
}
