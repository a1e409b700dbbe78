package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Placeholder section of schema `"codex"`; it carries only a [brand].
 */
@Serializable
@SerialName("codex")
internal class CodexPlaceholderSectionDTO(
    override val schema: String = "codex",
    val brand: String,
) : ScreenSectionDTO()
