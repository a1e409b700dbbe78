/*
 * Turns content identifiers into navigation route strings and navigates to a route, opening some
 * routes outside the app. toDestinationId maps external URIs and known NCS schemas to
 * ZrxMainDestination routes and falls back to WRONG_DESTINATION. navigateToRoute sends a route
 * that starts with external_browser to an ACTION_VIEW intent. Any other route goes through
 * NavController navigation, with fade animations by default.
 */
package com.dalralix.utils

import android.content.Intent
import android.net.Uri
import androidx.navigation.AnimBuilder
import androidx.navigation.NavController
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.models.R
import com.dalralix.models.ZrxMainDestination

/**
 * Returned by toDestinationId for any identifier type or schema it does not map.
 */
const val WRONG_DESTINATION = "WRONG_DESTINATION"

const val SUPPLIES_SCREEN_URI = "doc:nodes/supply"
const val HOME_FRONT_SCREEN_URI = "doc:nodes/home-front"
const val TRAINING_PLAN_COLLECTION_SCREEN_URI = "doc:training_plan_collections/main"
const val RADIO_ABEL_SCREEN_URI = "doc:nodes/radio-abel"

fun Identifier.toDestinationId(tabId: Int? = null): String {
    return when (this) {
        is Identifier.ExternalDocument -> {
            // A URI with an http prefix (which includes https) goes to the external browser;
            // anything else, such as the doc: constants above, is returned unchanged as a route.
            if (uri.startsWith("http") || uri.startsWith("https")) {
                ZrxMainDestination.ExternalBrowser(uri).destination
            } else {
                uri
            }
        }

        is Identifier.NcsDocument -> {
            when (schema) {
                NcsSchema.Brand -> ZrxMainDestination.BrandScreen(this).destination
                NcsSchema.News -> ZrxMainDestination.NewsScreen(this).destination
                NcsSchema.Episode -> ZrxMainDestination.EpisodeDetailScreen(this).destination
                NcsSchema.Collection -> ZrxMainDestination.CollectionScreen(this).destination
                NcsSchema.TrainingPlanCollection -> ZrxMainDestination.TrainingPlanCollectionScreen(this).destination
                // Only the nodes list route receives tabId; every other schema ignores it.
                NcsSchema.Nodes -> ZrxMainDestination.NodesListsScreen(this, tabId).destination
                NcsSchema.Race -> ZrxMainDestination.VirtualRacesDetailScreen(this).destination
                else -> WRONG_DESTINATION
            }
        }

        else -> WRONG_DESTINATION
    }
}

fun NavController.navigateToRoute(
    route: String,
    routeToPopUpTo: String? = null,
    animBuilder: (AnimBuilder.() -> Unit)? = null,
    inclusive: Boolean = true,
    launchSingleTop: Boolean = false,
) {
    // External browser routes carry the target URL after the prefix and are opened outside the app
    if (route.startsWith("external_browser")) {
        // substringAfter returns the whole route when the separator is missing, so that route is
        // parsed as the URL.
        val url = route.substringAfter("external_browser/")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Uses the NavController's context; this branch leaves the back stack unchanged.
        context.startActivity(intent)
    } else {
        navigate(route) {
            this.launchSingleTop = launchSingleTop

            // A caller-supplied animBuilder replaces the fade defaults entirely rather than adding
            // to them.
            if (animBuilder != null) {
                anim(animBuilder)
            } else {
                anim {
                    enter = R.anim.fade_in
                    exit = R.anim.fade_out
                    popEnter = R.anim.fade_in
                    popExit = R.anim.fade_out
                }
            }

            // Pops entries back to routeToPopUpTo, and with the default inclusive = true removes
            // that entry too.
            if (routeToPopUpTo != null) {
                popUpTo(routeToPopUpTo) {
                    this.inclusive = inclusive
                }
            }
        }
    }
}
