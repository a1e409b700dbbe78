/*
 * Defines the kinds of section a screen can show as a serializable sealed hierarchy. Sections
 * without parameters are singleton objects, while the others carry a title, identifiers or a
 * style. A Brand section nests a list of further sections.
 */
package com.dalralix.gumyocho.content.models

import kotlinx.serialization.Serializable

@Serializable
sealed class ScreenSection {
    @Serializable
    object NextMission : ScreenSection()

    @Serializable
    object VirtualRace : ScreenSection()

    @Serializable
    object LevelUp : ScreenSection()

    @Serializable
    object SubscriptionBanner : ScreenSection()

    @Serializable
    object SubscriptionStatistics : ScreenSection()

    @Serializable
    object Newsletter : ScreenSection()

    @Serializable
    object AbelStoryMissions : ScreenSection()

    @Serializable
    object AbelVirtualRaces : ScreenSection()

    @Serializable
    object AbelGameTypes : ScreenSection()

    /**
     * The title defaults to null, so serialized input may leave it out.
     */
    @Serializable
    data class NewAdventures(
        val title: String? = null,
    ) : ScreenSection()

    @Serializable
    data class News(
        val documentIdentifier: Identifier.NcsDocument,
        val title: String?,
    ) : ScreenSection()

    @Serializable
    data class Carousel(
        val collectionIdentifier: Identifier.NcsDocument,
        val title: String?,
        val style: TileStyle,
    ) : ScreenSection() {
        @Serializable
        enum class TileStyle {
            Square,
            Landscape,
        }
    }

    /**
     * Brand holds its own list of sections, so sections can nest to any depth and serialization
     * recurses through them.
     */
    @Serializable
    data class Brand(
        val title: String,
        val brandType: BrandType,
        val banner: Identifier.NcsAsset?,
        val sections: List<ScreenSection>,
    ) : ScreenSection() {
        /**
         * Enum constants serialize by their declared names, so renaming one changes the serialized
         * form the code expects.
         */
        @Serializable
        enum class BrandType {
            Abel_Township,
            New_Adventures,
        }
    }
}
