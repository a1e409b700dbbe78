/*
 * Settings option that groups a list of pickers over values of type T under one title.
 */
package com.dalralix.uitheme.episodeDetails

import com.dalralix.uitheme.pickers.MultiplePickerData

data class EpisodeSettingsPickerData<T>(
    override val title: String,
    val pickers: List<MultiplePickerData<T>>
): EpisodeSettingsOptionData
