/*
 * Registers a nested graph routed as "episode_detail_graph" whose start and only destination is
 * the episode detail fragment, which takes one string argument.
 */
package com.dalralix.episodedetail.navigation

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.navigation
import androidx.navigation.fragment.fragment
import com.dalralix.episodedetail.EpisodeDetailFragment
import com.dalralix.models.ZrxMainDestination
import com.selbevo.uitheme.R

fun NavGraphBuilder.addEpisodeDetailGraph(context: Context) {
    navigation(
        startDestination = ZrxMainDestination.EpisodeDetailScreen.routeWithArgs,
        route = "episode_detail_graph"
    ) {
        fragment<EpisodeDetailFragment>(
            ZrxMainDestination.EpisodeDetailScreen.routeWithArgs
        ) {
            // The label is resolved from a string resource through the caller's context when the
            // graph is built.
            label = context.getString(R.string.title_mission_detail)

            // Typed as a string, so the item id is read back as text.
            argument("episode_detail_item_id") {
                type = NavType.StringType
            }
        }
    }
}
