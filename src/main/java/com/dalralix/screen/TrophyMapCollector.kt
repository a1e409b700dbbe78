/*
 * Turns each resolved trophy case from upstream into one Trophy widget item. Its three trophy
 * groups are flattened into one icon list, and the brand icon is added on the home screen.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsScreen
import com.dalralix.gumyocho.models.trophyCaseResolution.ResolvedTrophyCase
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.FlowCollector

class TrophyMapCollector(
    private val collector: FlowCollector<WidgetItem.Trophy>,
    private val screenType: NcsScreen.ScreenType,
    private val client: ScreenClient,
) : FlowCollector<ResolvedTrophyCase> {
    override suspend fun emit(value: ResolvedTrophyCase) {
        val trophies = mutableListOf<TrophyIcon>()
        // The list runs purchased, then purchasable, then locked. Each icon has exactly one of its
        // three boolean arguments set to true, at the position for its group.
        trophies.addAll(value.purchasedTrophies.map { TrophyIcon(it.artwork.default, true, false, false) })
        trophies.addAll(value.purchasableTrophies.map { TrophyIcon(it.artwork.default, false, true, false) })
        trophies.addAll(value.lockedTrophies.map { TrophyIcon(it.artwork.default, false, false, true) })

        // The brand icon is only shown on the home screen
        val asset: Identifier.NcsAsset? = run {
            when (screenType == NcsScreen.ScreenType.HomeScreen) {
                // The brand comes from a constant, not from the case. A missing brand gives a null
                // icon.
                true -> client.getBrand(Identifier.NcsDocument(Brand.MARVEL.uri))?.icon
                false -> null
            }
        }

        collector.emit(WidgetItem.Trophy(
            asset = asset,
            iconsList = trophies,
        ))
    }
}
