/*
 * Display data for one codex list entry. Every field has a default, so an entry can be built by
 * naming any subset of fields.
 */
package com.dalralix.codex.codexList

import androidx.compose.ui.graphics.Color

import com.dalralix.gumyocho.models.content.Identifier

data class CodexListItem(
  val id: String = "",
  val imageIdentifier: Identifier.NcsAsset? = null,
  val backgroundColor: Color = Color.Transparent,
  val fractionCompleted: Float = 1f,
  val title: String = "",
  val description: String? = null,
)
