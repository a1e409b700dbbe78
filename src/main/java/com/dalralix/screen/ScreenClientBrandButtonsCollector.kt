/*
 * Turns each Memberships value into one BrandButtons and passes it to the wrapped collector, so
 * every membership update gives exactly one downstream emission. Buttons keep Brand.entries order,
 * and the client supplies each button's logo and identifier.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.models.Brand
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenClientBrandButtonsCollector(
    private val collector: FlowCollector<BrandButtons>,
    private val client: ScreenClient,
) :
    FlowCollector<Memberships> {
    /**
     * The purchase-gated brand appears on the first emission after hasPurchased becomes true and
     * disappears again if it turns false.
     */
    override suspend fun emit(value: Memberships) {
        collector.emit(
            BrandButtons(
                Brand.entries.filter { brand ->
                    when (brand) {
                        // Marvel is only shown once it has been purchased
                        Brand.MARVEL -> value.marvel.hasPurchased
                        // All other brands are shown
                        else -> true
                    }
                }.map { brand ->
                    BrandButton(
                        logo = client.getBrandLogo(brand),
                        identifier = client.getBrandIdentifier(brand),
                    )
                },
            ),
        )
    }
}
