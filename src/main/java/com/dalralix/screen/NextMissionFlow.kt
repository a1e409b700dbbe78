/*
 * Converts a flow of episode lists into a flow of NextMission values, with each collect wrapping
 * the collector in a NextMissionCollector that shares this ScreenClient.
 */
package com.dalralix.screen

import com.dalralix.gumyocho.models.content.NcsEpisodeListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NextMissionFlow(
  private val upstream: Flow<List<NcsEpisodeListItem>>,
  private val client: ScreenClient,
) : Flow<NextMission?> {

  override suspend fun collect(collector: FlowCollector<NextMission?>) {
    upstream.collect(NextMissionCollector(collector, client))
  }
}
