/*
 * Builds the trophies section as a nested navigation graph routed "trophies_graph" with three
 * fragment destinations, opening on the cabinet. The detail destination declares one String
 * argument, the other two take none, and every destination gets the same label text.
 */
package com.dalralix.trophies.navigation

import android.content.Context
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.navigation
import androidx.navigation.fragment.fragment
import com.dalralix.models.ZrxMainDestination
import com.dalralix.trophies.cabinet.TrophiesCabinetFragment
import com.dalralix.trophies.detail.TrophyDetailFragment
import com.dalralix.trophies.shop.TrophiesShopFragment
import com.selbevo.uitheme.R

/**
 * The context is used only to resolve the label strings, once, while the graph is built.
 */
fun NavGraphBuilder.addTrophiesGraph(context: Context) {
    navigation(
        startDestination = ZrxMainDestination.TrophiesCabinetScreen.baseRoute,
        route = "trophies_graph"
    ) {
        fragment<TrophiesCabinetFragment>(ZrxMainDestination.TrophiesCabinetScreen.baseRoute) {
            label = context.getString(R.string.trophies)
        }

        fragment<TrophyDetailFragment>(ZrxMainDestination.TrophyDetailScreen.routeWithArgs) {
            label = context.getString(R.string.trophies)
            // Typed as String, so the detail destination receives the item id as text.
            argument("trophy_detail_item_id") {
                type = NavType.StringType
            }
        }

        fragment<TrophiesShopFragment>(ZrxMainDestination.TrophiesShopScreen.baseRoute) {
            label = context.getString(R.string.trophies)
        }
    }
}
