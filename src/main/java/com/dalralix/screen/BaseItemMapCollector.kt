/*
 * Turns each base record from the upstream flow into one WidgetItem.Base for a fixed screen type,
 * carrying the record's materials and supplies. On the home screen it also asks the ScreenClient
 * for the brand's icon.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.FlowCollector

class BaseItemMapCollector(
    private val collector: FlowCollector<WidgetItem.Base>,
    private val screenType: NcsScreen.ScreenType,
    private val client: ScreenClient
) : FlowCollector<GycBaseRecord> {

    override suspend fun emit(value: GycBaseRecord) {
        val materials = value.materials
        val supplies = value.supplies

        // Only the home screen shows the brand icon
        var brandIcon: Identifier.NcsAsset? = null
        when (screenType) {
            NcsScreen.ScreenType.HomeScreen -> {
                val document = Identifier.NcsDocument(Brand.ABELTOWN.uri)
                // If the client returns no brand, brandIcon stays null and the item is still
                // emitted, just without an icon.
                val brand = client.getBrand(document)
                brandIcon = brand?.icon
            }
            else -> {}
        }

        // Exactly one item is emitted per record, after any brand lookup has finished.
        collector.emit(
            WidgetItem.Base(
                null,
                brandIcon,
                materials,
                supplies,
                screenType
            )
        )
    }
}
