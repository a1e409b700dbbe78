/*
 * Builds this app's fragment navigation graph in code and maps a destination's route back to a
 * destination model with an optional menu item id. getNavGraph combines the feature graphs added
 * by the add*Graph calls with two nested graphs, "main_graph" and "activeRun_graph", each holding
 * fragment destinations keyed by route strings from ZrxMainDestination. addNavGraph installs that
 * graph on a NavController, and only after that can navigateToBottomTabScreen move between
 * top-level screens. getGraphDestination reads the route registered here, so each lookup branch
 * must use the same baseRoute or routeWithArgs form the destination was registered with.
 */
package com.dalralix.zombiesrunclient.navigation

import android.content.Context
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.navigation
import androidx.navigation.fragment.fragment
import com.dalralix.activerun.ActiveRunFragment
import com.dalralix.base.baseBuilder.BaseBuilderFragment
import com.dalralix.base.buildingDetails.BuildingDetailsFragment
import com.dalralix.base.buildingList.BuildingListFragment
import com.dalralix.brand.BrandFragment
import com.dalralix.codex.navigation.addCodexGraph
import com.dalralix.collectibledetails.CollectibleDetailsFragment
import com.dalralix.collection.CollectionFragment
import com.dalralix.episodedetail.navigation.addEpisodeDetailGraph
import com.dalralix.home.HomeFragment
import com.dalralix.lightbox.LightboxFragment
import com.dalralix.loading.LoadingFragment
import com.dalralix.membership.MembershipFragment
import com.dalralix.membership.MembershipOnboardingFragment
import com.dalralix.models.GraphDestination
import com.dalralix.models.ZrxMainDestination
import com.dalralix.more.MoreFragment
import com.dalralix.more.downloads.DownloadsFragment
import com.dalralix.more.settings.SettingsFragment
import com.dalralix.more.settings.audio.AudioSettingsFragment
import com.dalralix.more.settings.healthConnect.HealthConnectFragment
import com.dalralix.more.support.SupportFragment
import com.dalralix.more.zrxAccount.ZrxAccountFragment
import com.dalralix.newAdventures.NewAdventuresFragment
import com.dalralix.news.NewsFragment
import com.dalralix.nodeslists.navigation.addNodesListGraph
import com.dalralix.onboarding.navigation.addOnboardGraph
import com.dalralix.statistics.StatisticsFragment
import com.dalralix.trainingplans.collection.TrainingPlanCollectionFragment
import com.dalralix.trainingplans.details.TrainingPlanDetailsFragment
import com.dalralix.trophies.navigation.addTrophiesGraph
import com.dalralix.virtualraces.VirtualRacesDetailFragment
import com.dalralix.virtualraces.imageDetail.VirtualRaceImageDetailFragment
import com.dalralix.webview.R
import com.dalralix.webview.WebViewFragment
import com.dalralix.workout.addWorkoutGraph
import com.dalralix.workoutlist.WorkoutListFragment
import com.dalralix.zombiesrunclient.R as AppR
import com.selbevo.uitheme.R as UiThemeR

/**
 * Builds the graph from this controller's navigatorProvider, so the fragment destinations below
 * use the fragment navigator already registered on it. startDestination becomes the root graph's
 * start route, so it should name a route added at the top level of this builder, for example
 * "main_graph" or "activeRun_graph". Every label is resolved through context when the graph is
 * built, so labels follow the configuration of the context passed in.
 */
fun NavController.getNavGraph(
    context: Context,
    startDestination: String
): NavGraph {
    // Create custom navGraph to represent the fragment navigation state
    return navigatorProvider.run {
        // The root graph is given no route of its own (null). Its children are nested graphs and
        // destinations, added in the order of the calls in this block.
        NavGraphBuilder(this, startDestination, null).apply {
            addCodexGraph(context)
            // The trailing block adds a web view destination and the membership onboarding
            // destination. The web view entry repeats the one in main_graph with the same route
            // and argument, so a change to its arguments must be made in both places.
            addOnboardGraph(context) {
                fragment<WebViewFragment>(ZrxMainDestination.WebViewScreen.routeWithArgs) {
                    label = context.getString(R.string.webview_title)
                    // An argument name must match the placeholder name in the destination's
                    // routeWithArgs. The "" default means a navigation that supplies no URL still
                    // resolves, and the fragment receives an empty string rather than a missing
                    // argument.
                    argument("webView_url") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<MembershipOnboardingFragment>(ZrxMainDestination.MembershipOnboardingScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.membership_title)
                    argument("brand") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }
            }
            addEpisodeDetailGraph(context)
            addNodesListGraph(context)
            addWorkoutGraph(context)
            addTrophiesGraph(context)

            // Nested graph addressed by the route "main_graph". Navigating to that route opens its
            // start destination, the loading screen, first.
            navigation(
                startDestination = ZrxMainDestination.LoadingScreen.routeWithArgs,
                route = "main_graph"
            ) {
                fragment<LoadingFragment>(ZrxMainDestination.LoadingScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.loading_title)
                    // Boolean argument with a default of false, so a loading route opened without
                    // this value behaves as if false had been passed.
                    argument("waitPatchArg") {
                        type = NavType.BoolType
                        defaultValue = false
                    }
                }

                // Each string argument in this graph defaults to "", so the receiving fragment
                // must treat an empty id as "nothing passed" rather than as a real id.
                fragment<CollectibleDetailsFragment>(ZrxMainDestination.CollectibleDetailsScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.collectible_details_todo)
                    argument("collectible_id") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<MembershipFragment>(ZrxMainDestination.MembershipScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.membership_title)
                    argument("brand") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                // Destinations registered with baseRoute declare no arguments. getGraphDestination
                // matches them by baseRoute as well, and changing the form in only one place makes
                // the lookup return null.
                fragment<WorkoutListFragment>(ZrxMainDestination.WorkoutListScreen.baseRoute) {
                    label = context.getString(AppR.string.logs_title)
                }

                fragment<HomeFragment>(ZrxMainDestination.HomeScreen.baseRoute) {
                    label = context.getString(AppR.string.title_home)
                }

                fragment<BrandFragment>(ZrxMainDestination.BrandScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.title_brand)
                    argument("brandId") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<NewsFragment>(ZrxMainDestination.NewsScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.title_news)
                    argument("screenId") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<CollectionFragment>(ZrxMainDestination.CollectionScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.title_collection)
                    argument("collectionId") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<NewAdventuresFragment>(ZrxMainDestination.NewAdventuresScreen.baseRoute) {
                    label = context.getString(AppR.string.title_new_adventures)
                }

                // Second registration of the web view route, in this nested graph, next to the
                // copy inside the onboarding block above.
                fragment<WebViewFragment>(ZrxMainDestination.WebViewScreen.routeWithArgs) {
                    label = context.getString(R.string.webview_title)
                    argument("webView_url") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                // The base builder, building list, building details, downloads and statistics
                // screens are registered here but have no branch in getGraphDestination, so
                // looking them up yields null.
                fragment<BaseBuilderFragment>(ZrxMainDestination.BaseBuilderScreen.baseRoute) {
                    label = context.getString(UiThemeR.string.base_title)
                }

                fragment<BuildingListFragment>(ZrxMainDestination.BuildingListScreen.baseRoute) {
                    label = context.getString(AppR.string.building_list_title)
                }

                fragment<BuildingDetailsFragment>(ZrxMainDestination.BuildingDetailsScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.building_details_title)
                    argument("buildingId") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<MoreFragment>(ZrxMainDestination.MoreScreen.baseRoute) {
                    label = context.getString(UiThemeR.string.more_title)
                }

                fragment<ZrxAccountFragment>(ZrxMainDestination.ZrxAccountScreen.baseRoute) {
                    label = context.getString(AppR.string.zrx_account_title)
                }

                fragment<SettingsFragment>(ZrxMainDestination.SettingsScreen.baseRoute) {
                    label = context.getString(AppR.string.settings_title)
                }

                fragment<AudioSettingsFragment>(ZrxMainDestination.AudioSettingsScreen.baseRoute) {
                    label = context.getString(AppR.string.audio_setting_title)
                }

                fragment<HealthConnectFragment>(ZrxMainDestination.HealthConnectScreen.baseRoute) {
                    label = context.getString(AppR.string.health_connect_title)
                }

                fragment<SupportFragment>(ZrxMainDestination.SupportScreen.baseRoute) {
                    label = context.getString(AppR.string.support_title)
                }

                fragment<DownloadsFragment>(ZrxMainDestination.DownloadsScreen.baseRoute) {
                    label = context.getString(UiThemeR.string.downloads_title)
                }

                fragment<TrainingPlanCollectionFragment>(ZrxMainDestination.TrainingPlanCollectionScreen.routeWithArgs) {
                    label = context.getString(AppR.string.training_plans_title)
                    argument("collectionId") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<TrainingPlanDetailsFragment>(ZrxMainDestination.TrainingPlanDetailsScreen.routeWithArgs) {
                    // Shares its label resource with the training plan collection screen above.
                    label = context.getString(AppR.string.training_plans_title)
                    argument("trainingPlanId") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<VirtualRacesDetailFragment>(ZrxMainDestination.VirtualRacesDetailScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.vr_detail_title)
                    argument("virtual_races_detail_item_id") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }

                fragment<VirtualRaceImageDetailFragment>(ZrxMainDestination.VirtualRaceImageDetailScreen.baseRoute) {
                    label = context.getString(UiThemeR.string.vr_detail_title)
                }

                fragment<StatisticsFragment>(ZrxMainDestination.StatisticsScreen.baseRoute) {
                    label = context.getString(UiThemeR.string.statistics_title)
                }

                // The label is a literal string, so it is not taken from the context's resources
                // like the other labels.
                fragment<LightboxFragment>(ZrxMainDestination.LightboxScreen.routeWithArgs) {
                    label = "Lightbox"
                    argument("ncsAssetRef") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                }
            }

            // Separate nested graph, addressed by "activeRun_graph", that contains only the active
            // run fragment, which is also its start destination.
            navigation(
                startDestination = ZrxMainDestination.ActiveRunScreen.routeWithArgs,
                route = "activeRun_graph"
            ) {
                fragment<ActiveRunFragment>(ZrxMainDestination.ActiveRunScreen.routeWithArgs) {
                    label = context.getString(UiThemeR.string.active_run_title_todo)
                    // Both arguments have defaults, so a route without them opens with episodeId
                    // "" and resume false.
                    argument("episodeId") {
                        type = NavType.StringType
                        defaultValue = ""
                    }
                    argument("resume") {
                        type = NavType.BoolType
                        defaultValue = false
                    }
                }
            }
        }.build()
    }
}

/**
 * Returns the destination model for this destination's route plus a menu item id from the app's
 * resources. The id is non-null only for the home, workout list and more screens. Any route not
 * listed, including a null route, the nested graph routes and several screens registered above,
 * gives null for the whole pair.
 */
fun NavDestination.getGraphDestination(): Pair<GraphDestination, Int?>? {
    // route holds the pattern the destination was registered with, not the filled-in values. A
    // destination registered with routeWithArgs therefore matches its routeWithArgs constant here
    // whatever arguments it was opened with. Branches are checked top to bottom, and the first
    // equal route wins.
    return when(route) {
        // Example: a destination registered as HomeScreen.baseRoute gives Pair(HomeScreen,
        // AppR.id.navigation_home).
        ZrxMainDestination.HomeScreen.baseRoute -> Pair(
            ZrxMainDestination.HomeScreen,
            AppR.id.navigation_home
        )

        ZrxMainDestination.CodexScreen.routeWithArgs -> Pair(
            ZrxMainDestination.CodexScreen,
            null
        )

        ZrxMainDestination.WorkoutListScreen.baseRoute -> Pair(
            ZrxMainDestination.WorkoutListScreen,
            AppR.id.navigation_logs
        )

        ZrxMainDestination.BrandScreen.routeWithArgs -> Pair(
            ZrxMainDestination.BrandScreen,
            null
        )

        ZrxMainDestination.NewsScreen.routeWithArgs -> Pair(
            ZrxMainDestination.NewsScreen,
            null
        )

        ZrxMainDestination.CollectionScreen.routeWithArgs -> Pair(
            ZrxMainDestination.CollectionScreen,
            null
        )

        ZrxMainDestination.NewAdventuresScreen.baseRoute -> Pair(
            ZrxMainDestination.NewAdventuresScreen,
            null
        )

        ZrxMainDestination.CollectibleDetailsScreen.routeWithArgs -> Pair(
            ZrxMainDestination.CollectibleDetailsScreen,
            null
        )

        ZrxMainDestination.CodexListScreen.routeWithArgs -> Pair(
            ZrxMainDestination.CodexListScreen,
            null
        )

        ZrxMainDestination.LoadingScreen.routeWithArgs -> Pair(
            ZrxMainDestination.LoadingScreen,
            null
        )

        ZrxMainDestination.TutorialScreen.baseRoute -> Pair(
            ZrxMainDestination.TutorialScreen,
            null
        )

        ZrxMainDestination.WebViewScreen.routeWithArgs -> Pair(
            ZrxMainDestination.WebViewScreen,
            null
        )

        ZrxMainDestination.MembershipScreen.routeWithArgs -> Pair(
            ZrxMainDestination.MembershipScreen,
            null
        )

        ZrxMainDestination.MembershipOnboardingScreen.routeWithArgs -> Pair(
            ZrxMainDestination.MembershipOnboardingScreen,
            null
        )

        ZrxMainDestination.EpisodeDetailScreen.routeWithArgs -> Pair(
            ZrxMainDestination.EpisodeDetailScreen,
            null
        )

        ZrxMainDestination.NodesListsScreen.routeWithArgs -> Pair(
            ZrxMainDestination.NodesListsScreen,
            null
        )

        // Matches the route registered inside activeRun_graph, so the active run screen resolves
        // the same way as the main_graph screens.
        ZrxMainDestination.ActiveRunScreen.routeWithArgs -> Pair(
            ZrxMainDestination.ActiveRunScreen,
            null
        )

        ZrxMainDestination.WorkoutScreen.routeWithArgs -> Pair(
            ZrxMainDestination.WorkoutScreen,
            null
        )

        ZrxMainDestination.ShareWorkoutScreen.baseRoute -> Pair(
            ZrxMainDestination.ShareWorkoutScreen,
            null
        )

        ZrxMainDestination.GoogleMapScreen.baseRoute -> Pair(
            ZrxMainDestination.GoogleMapScreen,
            null
        )

        ZrxMainDestination.TrophiesCabinetScreen.baseRoute -> Pair(
            ZrxMainDestination.TrophiesCabinetScreen,
            null
        )

        ZrxMainDestination.TrophyDetailScreen.routeWithArgs -> Pair(
            ZrxMainDestination.TrophyDetailScreen,
            null
        )

        ZrxMainDestination.TrophiesShopScreen.baseRoute -> Pair(
            ZrxMainDestination.TrophiesShopScreen,
            null
        )

        // Third and last branch that carries a menu item id. Every branch from here to the end
        // returns null as its second value.
        ZrxMainDestination.MoreScreen.baseRoute -> Pair(
            ZrxMainDestination.MoreScreen,
            AppR.id.navigation_more
        )

        ZrxMainDestination.ZrxAccountScreen.baseRoute -> Pair(
            ZrxMainDestination.ZrxAccountScreen,
            null
        )

        ZrxMainDestination.SettingsScreen.baseRoute -> Pair(
            ZrxMainDestination.SettingsScreen,
            null
        )

        ZrxMainDestination.AudioSettingsScreen.baseRoute -> Pair(
            ZrxMainDestination.AudioSettingsScreen,
            null
        )

        ZrxMainDestination.HealthConnectScreen.baseRoute -> Pair(
            ZrxMainDestination.HealthConnectScreen,
            null
        )

        ZrxMainDestination.SupportScreen.baseRoute -> Pair(
            ZrxMainDestination.SupportScreen,
            null
        )

        ZrxMainDestination.TrainingPlanCollectionScreen.routeWithArgs -> Pair(
            ZrxMainDestination.TrainingPlanCollectionScreen,
            null
        )

        ZrxMainDestination.TrainingPlanDetailsScreen.routeWithArgs -> Pair(
            ZrxMainDestination.TrainingPlanDetailsScreen,
            null
        )

        ZrxMainDestination.VirtualRacesDetailScreen.routeWithArgs -> Pair(
            ZrxMainDestination.VirtualRacesDetailScreen,
            null
        )

        ZrxMainDestination.VirtualRaceImageDetailScreen.baseRoute -> Pair(
            ZrxMainDestination.VirtualRaceImageDetailScreen,
            null
        )

        ZrxMainDestination.LightboxScreen.routeWithArgs -> Pair(
            ZrxMainDestination.LightboxScreen,
            null
        )

        else -> null
    }
}

/**
 * Add custom navGraph to represent the fragment navigation state
 */
fun NavController.addNavGraph(
    context: Context,
    startDestination: String
) {
    // Assigning graph replaces the controller's graph, and the controller builds its back stack
    // from this graph's start destination. Any navigate call on this controller must come after
    // this one.
    graph = getNavGraph(context, startDestination)
}

/**
 * destination is the route to open, and it must be registered in the graph installed on
 * navController.
 */
fun navigateToBottomTabScreen(
    navController: NavController, destination: String
) {
    navController.navigate(destination) {
        // Pops every destination above the home route, but not home itself. Switching between
        // these screens then keeps home at the bottom instead of stacking screens on top of each
        // other.
        popUpTo(ZrxMainDestination.HomeScreen.baseRoute)
        // Re-selecting the screen that is already on top does not push a second copy of it.
        launchSingleTop = true
        // If state was saved earlier for the destination being opened, the controller restores it
        // instead of starting the screen fresh.
        restoreState = true
    }
}
