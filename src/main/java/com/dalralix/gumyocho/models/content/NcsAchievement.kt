/*
 * Models an achievement document with localized captions, an icon asset and two conditions: one
 * decides when the achievement is revealed, the other when it is completed. Each Condition parses
 * its structure entries lazily, on first access, into id and level pairs and a set of ids.
 */
package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.serializers.StringListSerializer
import kotlinx.serialization.Serializable

data class NcsAchievement(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val name: LocalizedString,
    val icon: Identifier.NcsAsset,
    val sortingName: String,
    val googlePlayIdentifier: String,
    val preCompletionCaption: LocalizedString,
    val postCompletionCaption: LocalizedString,
    val revealCondition: Condition,
    val completionCondition: Condition
) : NcsDocument() {

    /**
     * structuresBuilt is private, so callers read built structures only through the parsed sets
     * below.
     */
    @Serializable
    data class Condition(
        val completed: Boolean,
        val populationAtLeast: Int,
        @Serializable(with = StringListSerializer::class)
        val missionsCompleted: List<String>,
        @Serializable(with = StringListSerializer::class)
        private val structuresBuilt: List<String>
    ) {
        companion object {
            val empty = Condition(false, 0, emptyList(), emptyList())
        }

        // Entries are "id" or "id:level"; the level defaults to 1.
        val structureLevelsBuilt: Set<Pair<String, Int>> by lazy {
            // For example, "farm:3" yields ("farm", 3), while "farm" or "farm:x" yields ("farm",
            // 1).
            structuresBuilt.mapNotNull { structure ->
                val segments = structure.split(":")

                val id = segments.getOrNull(0)
                val level = segments.getOrNull(1)?.toIntOrNull() ?: 1

                id?.let { it to level }
            }.toSet()
        }

        /**
         * Because the ids come from the parsed pairs, an id built at several levels appears only
         * once here.
         */
        val structuresIdsBuilt: Set<String> by lazy {
            structureLevelsBuilt.map(Pair<String, Int>::first).toSet()
        }
    }
}
