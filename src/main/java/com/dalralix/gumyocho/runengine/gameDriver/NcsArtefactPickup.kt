/*
 * Adapts an artefact to Announceable for pickups; the singular and plural names are both the
 * artefact's one name.
 */
package com.dalralix.gumyocho.runengine.gameDriver

import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsArtefact

data class NcsArtefactPickup(val artefact: NcsArtefact) : Announceable {
	override val identifier: Identifier
		get() = artefact.identifier

	override val singularName: LocalizedString
		get() = artefact.name

	override val pluralName: LocalizedString
		get() = artefact.name

	/**
	 * Starts at 1. It is declared in the body, so it is left out of equals, hashCode, copy and
	 * toString.
	 */
	override var quantity: Int = 1
}
