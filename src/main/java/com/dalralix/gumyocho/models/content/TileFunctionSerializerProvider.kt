/*
 * Provides the enum serializer for ScreenSection.TileSet.Tile.Function as a callable object.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

@InternalSerializationApi
internal object TileFunctionSerializerProvider :
    () -> KSerializer<ScreenSection.TileSet.Tile.Function> {
    /**
     * Formats such as JSON match constants by name, so renaming one changes the encoded form, and
     * decoding an unknown name throws. The order from values() sets the element indices.
     */
    override operator fun invoke(): KSerializer<ScreenSection.TileSet.Tile.Function> =
        createSimpleEnumSerializer(
            "com.dalralix.gumyocho.models.content.ScreenSection.TileSet.Tile.Function",
            ScreenSection.TileSet.Tile.Function.values()
        )
}
