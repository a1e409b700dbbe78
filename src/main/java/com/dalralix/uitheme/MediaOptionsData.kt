/*
 * Immutable value holder pairing display fields with a click callback that takes a String.
 */
package com.dalralix.uitheme

data class MediaOptionsData(
    val id: String,
    val isLocked: Boolean,
    val playing: Boolean,
    val playingPosition: Int,
    val description: String,
    val duration: String,
    val onClick: (String) -> Unit
)
