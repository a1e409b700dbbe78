/*
 * Wraps a list of LevelUpTile entries as one ScreenItem, shown as TilesetSection.
 */
package com.dalralix.screen

data class Tileset(
    val tiles: List<LevelUpTile>
): ScreenItem()
