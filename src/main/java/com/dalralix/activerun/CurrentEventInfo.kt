/*
 * Immutable description of the run event currently shown; exercise, music-track flag and icon are
 * optional, and the icon background defaults to transparent.
 */
package com.dalralix.activerun

import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsExercise

data class CurrentEventInfo(
    val title: String,
    val description: String,
    val exercise: NcsExercise? = null,
    val isMusicTrack: Boolean = false,
    val iconIdentifier: Identifier.NcsAsset? = null,
    val iconBackground: Color = Color.Transparent
)
