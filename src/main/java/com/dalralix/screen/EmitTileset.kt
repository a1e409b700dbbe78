/*
 * Turns a list of tile-set tiles into one Tileset value and emits it, or emits null when there are
 * no tiles.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.ScreenSection
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Tileset?>.emitTileset(tiles: List<ScreenSection.TileSet.Tile>) {
    // An empty list emits null rather than an empty Tileset.
    val tileset = when {
        tiles.isNotEmpty() -> Tileset(
            tiles = tiles.map { tile ->
                LevelUpTile(
                    ref = if (tile.function == ScreenSection.TileSet.Tile.Function.TrainingPlan) {
                        // Tiles whose function is TrainingPlan always get this fixed document
                        // identifier, and their own ref is ignored; every other tile keeps its
                        // ref.
                        Identifier.NcsDocument("doc:training_plan_collections/main")
                    } else {
                        tile.ref
                    },
                    label = tile.label.default,
                    artwork = tile.artwork,
                )
            }
        )
        else -> null
    }
    emit(tileset)
}
