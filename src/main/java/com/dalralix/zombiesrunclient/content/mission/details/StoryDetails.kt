/*
 * Holds a story mission's scenes and its optional previously-on and next-on audio and titles, and
 * looks up an auxiliary pickup table when constructed.
 */
package com.dalralix.zombiesrunclient.content.mission.details

import com.dalralix.gameengine.content.AudioAsset
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.StoryScene
import com.dalralix.zombiesrunclient.content.pickuptable.ZombiePickupTable
import com.dalralix.zombiesrunclient.content_refactor.ContentManager

class StoryDetails (val scenes: List<StoryScene>?, val previouslyOnAudioAsset: AudioAsset?, val previouslyOnTitle:String?, val nextOnAudioAsset: AudioAsset?, val nextOnTitle:String?, contentManager: ContentManager) : MissionDetails
{
    // The table is resolved by a fixed key whatever the scenes are. The lookup runs during
    // construction, so both repositories must be usable by then.
    val auxilaryPickupTable: ZombiePickupTable? = contentManager.pickupTableRepository.getPickupTable("IFT_None", contentManager.supplyRepository)
}
