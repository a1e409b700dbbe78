package com.dalralix.zombiesrunclient.content.missionlists

import com.dalralix.gumyocho.content.models.ZombiePressDocument
import com.dalralix.coreutils.MapperUtils
import com.dalralix.coreutils.prerequisites.Prerequisites
import com.dalralix.zombiepress.client.documents.Document
import com.dalralix.zombiesrunclient.content.common.PrerequisitesFactory

/**
 *
 * A MissionList provides the section ids of a mission list,
 * and some details telling us how list entries should be rendered.
 */
class MissionList : ZombiePressDocument {

	/**
	 * [String] The uid of the mission list.
	 */
	val identifier: String

	/**
	 * [String] The radio mission id for this mission list.
	 */
	val radioMissionId: String?

	/**
	 * [Prerequisites] If any, the authorization prerequisites for this mission list.
	 */
	val authPrerequisites: Prerequisites?

	/**
	 * [MissionListDetails] The display details, such as title, subtitle, &c. for this mission list.
	 */
	val details: MissionListDetails

	/** The list's display title, empty where the details give none. */
	override val title: String get() = details.title ?: ""

	/**
	 *
	 * @param identifier The identifier of the mission list.
	 * @param doc The pre-loaded mission list document.
	 */
	constructor(identifier: String, doc: Document<MissionListScript>) {
		this.identifier = identifier
		radioMissionId = doc.script.metadata.radioMission
		// Banner and icon are looked up among the document's own resources by the file names given
		// in the metadata.
		val bannerResource = doc.getResource(doc.script.metadata.bannerFileName)
		val iconResource = doc.getResource(doc.script.metadata.defaultEntryIcon.pngFileName)

		// Stays null when the metadata has no authorization prerequisites; only a present value is
		// passed to the factory.
		authPrerequisites = doc.script.metadata.missionAuthorizationPrerequisites
				?.let(PrerequisitesFactory::createPrerequisite)

		// Section ids keep the order of the script's sections.
		details = MissionListDetails(
				doc.script.metadata.title,
				doc.script.metadata.caption,
				MapperUtils.map(doc.script.sections) { x -> x.section },
				bannerResource,
				iconResource
		)
	}

	/**
	 *
	 * @param identifier The identifier of the mission list.
	 * @param authPrerequisites The authorization prerequisites for this list.
	 * @param radioMissionId [String] If any, the radio mission id for this mission list.
	 * @param details See [MissionListDetails].
	 */
	constructor(identifier: String, radioMissionId: String?, authPrerequisites: Prerequisites, details: MissionListDetails) {

		this.identifier = identifier
		this.radioMissionId = radioMissionId
		this.authPrerequisites = authPrerequisites
		this.details = details
	}

	/**
	 * Equality uses all four fields, so two lists with the same identifier but different details
	 * are not equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as MissionList

		if (identifier != other.identifier) return false
		if (details != other.details) return false
		if (radioMissionId != other.radioMissionId) return false
		if (authPrerequisites != other.authPrerequisites) return false

		return true
	}

	/**
	 * Uses the same four fields as equals; keep the two in step so equal lists hash alike.
	 */
	override fun hashCode(): Int {
		var result = identifier.hashCode()
		result = 31 * result + details.hashCode()
		result = 31 * result + (radioMissionId?.hashCode() ?: 0)
		result = 31 * result + (authPrerequisites?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		// Only the identifier is printed, not the details.
		return "<MissionList $identifier>"
	}
}
