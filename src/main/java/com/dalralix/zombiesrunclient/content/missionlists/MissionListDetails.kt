/*
 * Holds a mission list's display data (title, caption, ordered section ids, banner and icon
 * handles) and gives it value equality over all five fields.
 */
package com.dalralix.zombiesrunclient.content.missionlists

import com.dalralix.coreutils.files.FileHandle

class MissionListDetails(
		val title: String?,
		val caption: String?,
		val sectionIds: List<String>,
		val bannerResource: FileHandle?,
		val iconResource: FileHandle?) {

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (javaClass != other?.javaClass) return false

		other as MissionListDetails

		if (title != other.title) return false
		if (caption != other.caption) return false
		// This is list equality, so the same ids in another order make the details unequal.
		if (sectionIds != other.sectionIds) return false
		if (bannerResource != other.bannerResource) return false
		if (iconResource != other.iconResource) return false

		return true
	}

	override fun hashCode(): Int {
		// Each null field counts as 0. Fields fold in with a factor of 31, over the same fields
		// equals compares.
		var result = title?.hashCode() ?: 0
		result = 31 * result + (caption?.hashCode() ?: 0)
		result = 31 * result + sectionIds.hashCode()
		result = 31 * result + (bannerResource?.hashCode() ?: 0)
		result = 31 * result + (iconResource?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		// Caption and resources are left out, so details that differ only there print alike.
		val name = javaClass.simpleName
		return "<$name title: $title sectionIds: $sectionIds>"
	}
}
