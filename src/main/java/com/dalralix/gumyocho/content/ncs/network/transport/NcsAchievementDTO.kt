/*
 * Describes the serialized form of an achievement document, with shared metadata fields from
 * NcsDocumentDTO and its content in a nested document. Its reveal and completion conditions decode
 * with every field optional and are converted into NcsAchievement.Condition values.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import com.dalralix.gumyocho.models.content.NcsAchievement
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization uses this serial name, which matches the schema default, as the class's
 * type name in polymorphic decoding.
 */
@Serializable
@SerialName("achievements")
class NcsAchievementDTO(
	override val uri: String,
	override val identifier: String,
	override val revision: Int,
	override val hash: String,
	@SerialName("published_at") override val published: String,
	@SerialName("updated_at") override val updated: String,
	override val assets: List<NcsAssetDTO>,

	val document: AchievementDocumentDTO,

	override val schema: String = "achievements"
) : NcsDocumentDTO() {

	@Serializable
	class AchievementDocumentDTO(
		val name: Map<String, String>,
		val icon: String,
		val sortingName: String,
		val revealCondition: NcsConditionDTO,
		val completionCondition: NcsConditionDTO,
		val preCompletionCaption: Map<String, String>,
		val postCompletionCaption: Map<String, String>,
		val googlePlayIdentifier: String,
	) {

		@Serializable
		class NcsConditionDTO(
			val completed: Boolean? = null,
			val populationAtLeast: Int? = null,
			val missionsCompleted: List<String>? = null,
			val structuresBuilt: List<String>? = null,
		) {

			/**
			 * Absent fields become false, 0 or empty lists, so {"populationAtLeast": 50} yields
			 * completed = false, populationAtLeast = 50 and no required missions or structures.
			 */
			fun toDocument(): NcsAchievement.Condition = NcsAchievement.Condition(
				completed = completed ?: false,
				populationAtLeast = populationAtLeast ?: 0,
				missionsCompleted = missionsCompleted ?: listOf(),
				structuresBuilt = structuresBuilt ?: listOf(),
			)


		}

	}

}
