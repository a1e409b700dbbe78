/*
 * Describes a screen document with an optional title, a language, a display window bounded by two
 * instants, and its sections, typed by a sealed ScreenType whose variants each return a fixed
 * lowercase name.
 */
package com.dalralix.gumyocho.models.content

import kotlinx.datetime.Instant

data class NcsScreen(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val title: String?,
    val languageTag: NcsLanguage,
    val screenType: ScreenType,
    val displayFrom: Instant,
    val displayTo: Instant,
    val sections: List<ScreenSection>
) : NcsDocument() {

    sealed interface ScreenType {
        val name: String

        /**
         * A plain class rather than a data class, so two BrandScreen instances with equal
         * identifiers are not equal under ==.
         */
        class BrandScreen(val brandIdentifier: Identifier.NcsDocument) :
            ScreenType {
            override val name: String
                get() = "brand"
        }

        object HomeScreen : ScreenType {
            override val name: String
                get() = "home"
        }

        object MissionsScreen : ScreenType {
            override val name: String
                get() = "missions"
        }

        object UnknownScreen : ScreenType {
            override val name: String
                get() = "unknown"
        }
    }
}
