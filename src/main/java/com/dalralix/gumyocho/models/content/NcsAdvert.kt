/*
 * Models an advert document with its icon, text, post-run card mode, optional link and optional
 * pre-roll clips. CardMode parses mode names, and allAudioAssets exposes the pre-roll clips as a
 * set.
 */
package com.dalralix.gumyocho.models.content

data class NcsAdvert(
    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,
    val icon: Identifier.NcsAsset,
    val title: String,
    val caption: String,
    val postRunCardMode: CardMode,
    val url: String? = null,
    val preRollClips: List<Identifier.NcsAsset>?
) : NcsDocument() {
    enum class CardMode(val modeName: String) {
        Link("link"),
        Subscribe("subscribe"),
        Unknown("unknown");

        companion object {
            /**
             * Only the input is lowercased. For example, "LINK" gives Link, and any name that
             * matches no entry gives Unknown.
             */
            fun forName(name: String) =
                entries.find { it.modeName == name.lowercase() } ?: Unknown
        }
    }

    /**
     * All the audio clips and assets referenced by this advert.
     */
    val allAudioAssets: Set<Identifier.NcsAsset> by lazy {
        // Null pre-roll clips yield an empty set, and duplicate clips collapse into one.
        preRollClips?.toSet() ?: emptySet()
    }
}
