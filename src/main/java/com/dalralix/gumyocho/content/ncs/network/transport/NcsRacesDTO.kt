/*
 * Declares kotlinx.serialization classes for a document with the serial name "races". NcsRacesDTO
 * carries the metadata it overrides from NcsDocumentDTO and a nested RacesDocumentDTO payload.
 * @SerialName maps snake_case keys to camelCase properties. Properties without defaults must be
 * present when decoding, or decoding fails.
 */
package com.dalralix.gumyocho.content.ncs.network.transport

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// MARK: - Races
@Serializable
@SerialName("races")
class NcsRacesDTO(
    override val uri:String,
    override val identifier:String,
    override val revision:Int,
    override val hash:String,
    @SerialName("published_at") override val published:String,
    @SerialName("updated_at") override val updated:String,
    override val assets:List<NcsAssetDTO>,
    val document:RacesDocumentDTO,
    override val schema:String = "races"
):NcsDocumentDTO(){
    /**
     * Dates stay as raw strings and are never parsed here. Only properties defaulting to null may
     * be absent.
     */
    @Serializable
    class RacesDocumentDTO(
        val name:Map<String, String>,
        val brand:String,
        val parts:List<PartDTO>,
        val entitlements:List<String>,
        val banner:String,
        val edition:Map<String, String>,
        val tagline:Map<String, String>,
        val headline:Map<String, String>,
        @SerialName("start_date") val startDate:String,
        @SerialName("finish_date") val finishDate:String,
        @SerialName("launch_date") val launchDate:String,
        @SerialName("epilogue_date") val epilogueDate:String,
        val description:Map<String, String>? = null,
        val trailer:String? = null,
        @SerialName("trailer_thumbnail") val trailerThumbnail:String? = null,
        @SerialName("story_extras") val storyExtras:List<StoryExtraDTO>
    ){
        /**
         * A part may omit its title, but must list its episodes.
         */
        @Serializable
        class PartDTO(
            val title:Map<String, String>? = null,
            val episodes:List<PartEpisodeDTO>
        )

        /**
         * Both fields are required; episodeType is read from the episode_type key.
         */
        @Serializable
        class PartEpisodeDTO(
            val episode:String,
            @SerialName("episode_type") val episodeType:String
        )

        /**
         * Only title and artwork are required; a missing optional key decodes as null.
         */
        @Serializable
        class StoryExtraDTO(
            val title:Map<String, String>,
            val artwork:String,
            val type:String? = null,
            val url:String? = null,
            val caption:Map<String, String>? = null,
            val category:String? = null
        )

        /**
         * Both properties are nullable but have no default, so each key must appear, although its
         * value may be null.
         */
        @Serializable
        class JUNK_MISSION_DTO(
            val code:String?,
            val length:String?
        )
    }
}
