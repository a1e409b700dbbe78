/*
 * Pairs a supply document with a picked-up count as an Announceable, forwarding the identifier and
 * the singular and plural names to the supply. Quantity is a constructor property, so it counts
 * toward equality.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsSupply

data class NcsSupplyPickup(
	val supply: NcsSupply, override var quantity: Int
) : Announceable {
	override val identifier: Identifier
		get() = supply.identifier

	override val singularName: LocalizedString
		get() = supply.singularName

	override val pluralName: LocalizedString
		get() = supply.pluralName
}
