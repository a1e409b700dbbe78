/*
 * Defines the closed set of section kinds a content screen is built from, each serializable
 * through kotlinx.serialization. Object variants carry no data. Data-class variants hold document
 * or asset identifiers, plus raw maps keyed by string that getters wrap into LocalizedString or
 * LocalizedAsset. Only the maps are serialized, and a fresh wrapper is built on every read. Codex
 * checks its identifier when constructed.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.serialization.Serializable

 @Serializable
 sealed class ScreenSection {
    @Serializable
    object BaseBuilder : ScreenSection()
    @Serializable
    object BrandPicker : ScreenSection()
    @Serializable
    data class Carousel(
        val ref: Identifier.NcsDocument,
        val style: TileStyle,
        val link: Link? = null,
    ) : ScreenSection() {
        @Serializable
        enum class TileStyle {
            Square,
            Landscape,
        }
        @Serializable
        data class Link(
            private val labelMap: Map<String, String>,
            val url: String,
        ) {
            /**
             * Builds a new LocalizedString from labelMap on each access, so equality and
             * serialization depend only on the map.
             */
            val label: LocalizedString
                get() = LocalizedString(labelMap)
        }
    }
    @Serializable
    data class Codex(
        val brand: Identifier.NcsDocument,
    ) : ScreenSection() {
        init {
            // Throws IllegalArgumentException whenever the identifier's schema is not
            // NcsSchema.Brand, including when an instance is decoded.
            require(brand.schema == NcsSchema.Brand) { "Codex brand must be a brand document" }
        }
    }

    @Serializable
    data class Header(
        private val titleMap: Map<String, String>,
        private val logoMap: Map<String, String>,
        private val captionMap: Map<String, String>? = null,
        val banner: Identifier.NcsAsset,
    ) : ScreenSection() {
        val title: LocalizedString
            get() = LocalizedString(titleMap)
        val logo: LocalizedAsset
            get() = LocalizedAsset(logoMap)
        /**
         * captionMap defaults to null when absent, so caption is null rather than wrapping an
         * empty map.
         */
        val caption: LocalizedString?
            get() = captionMap?.let { LocalizedString(it) }
    }
    @Serializable
    object LevelUp : ScreenSection()
    @Serializable
    data class NewAdventures(
        private val titleMap: Map<String, String>? = null,
    ) : ScreenSection() {
        /**
         * Returns null when no titleMap was supplied.
         */
        val title: LocalizedString?
            get() = titleMap?.let { LocalizedString(it) }
    }
    @Serializable
    data class News(
        val documentIdentifier: Identifier.NcsDocument,
    ) : ScreenSection()
    @Serializable
    object NextMission : ScreenSection()
    @Serializable
    object SubscriptionBanner : ScreenSection()
    @Serializable
    object SubscriptionStatistics : ScreenSection()
    @Serializable
    data class TileSet(
        val tiles: List<Tile>
    ) : ScreenSection() {
        @Serializable
        data class Tile(
            val artwork: Identifier.NcsAsset,
            private val labelMap: Map<String, String>,
            val ref: Identifier.NcsDocument? = null,
            val function: Function? = null,
        ) {
            val label: LocalizedString
                get() = LocalizedString(labelMap)
            @Serializable
            enum class Function {
                TrainingPlan,
            }
        }
    }
    @Serializable
    object TrophyCabinet : ScreenSection()
    @Serializable
    object VirtualRace : ScreenSection()
    @Serializable
    object WidgetCarousel : ScreenSection()
}
