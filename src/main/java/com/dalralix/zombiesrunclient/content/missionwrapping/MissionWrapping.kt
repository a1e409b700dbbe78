package com.dalralix.zombiesrunclient.content.missionwrapping

import com.dalralix.zombiepress.client.documents.Document
import com.dalralix.zombiesrunclient.content.ColorParser

import io.reactivex.Flowable

/**
 * Provides information about the mission for rendering, such as the associated color, a list icon,
 * and a list banner.
 */
class MissionWrapping {

	/**
	 * [String] The uid of the mission wrapping.
	 */
	var identifier: String

	/**
	 * [MissionWrappingDetails] The display details for this wrapping.
	 */
	val details: MissionWrappingDetails

	/**
	 * A skeletal constructor.
	 *
	 * @param identifier The identifier of the mission wrapping.
	 * @param doc The pre-loaded mission wrapping document.
	 */
	@Deprecated("Do not use this constructor: missing resource loading")
	constructor(identifier: String, doc: Document<MissionWrappingScript>) {
		this.identifier = identifier
		val metadata = doc.script.metadata
		// The associated color string from the metadata becomes an int color.
		val color = ColorParser.convertAssociatedColorStringToInt(metadata.associatedColor)
		// Icon and banner are empty Flowables, so this wrapping's bitmap resources never emit
		// anything.
		this.details = MissionWrappingDetails(
				metadata.mission,
				color,
				Flowable.empty(),
				Flowable.empty()
		)
	}

	constructor(identifier: String, details: MissionWrappingDetails) {
		this.identifier = identifier
		// A blank mission id, empty or whitespace only, is replaced by this wrapping's identifier;
		// this changes the details object the caller passed in.
		if (details.missionId.isBlank()) {
			details.missionId = identifier
		}

		this.details = details
	}
}
