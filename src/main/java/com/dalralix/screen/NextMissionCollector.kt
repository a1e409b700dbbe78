/*
 * Turns each upstream list of episodes into one NextMission of landscape carousel tiles and emits
 * it downstream. An empty list emits null instead, and each episode's brand icon is looked up
 * through the ScreenClient.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import com.dalralix.gumyocho.models.content.ScreenSection
import kotlinx.coroutines.flow.FlowCollector

class NextMissionCollector(
  private val downstream: FlowCollector<NextMission?>,
  private val client: ScreenClient,
) : FlowCollector<List<NcsEpisodeListItem>> {

  override suspend fun emit(episodes: List<NcsEpisodeListItem>) {
    val nextMission: NextMission? = if (episodes.isEmpty()) {
      null
    } else {
      val missions: List<CarouselItem> = episodes.map { episode ->
        CarouselItem(
          identifier = episode.identifier,
          title = episode.title.default ?: "",
          banner = episode.banner,
          logo = client.getBrand(episode.brand)?.icon,
          format = ScreenSection.Carousel.TileStyle.Landscape,
        )
      }

      NextMission(nextMissions = missions)
    }

    downstream.emit(nextMission)
  }
}
