/*
 * Immutable record pairing an episode setting type with its Int-typed display fields.
 */
package com.dalralix.models

data class EpisodeSettingsItem(
    val type: EpisodeSettingType,
    val icon: Int,
    val title: Int,
    val subtitle: String,
    val tooltipText: Int
)
