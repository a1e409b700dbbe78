/*
 * Holds id, title and info strings; data-class equality compares all three together.
 */
package com.dalralix.uitheme

data class DownloadEpisodeViewState(
	val id: String,
	val title: String,
	val info: String
)
