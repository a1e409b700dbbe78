package com.dalralix.uitheme

// Section types
data class TilesetSection(val tiles: List<TileItem>) : ScreenSection()
