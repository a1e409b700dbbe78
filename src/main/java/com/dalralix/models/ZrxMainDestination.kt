/*
 * Defines the app's navigation targets as a sealed hierarchy in which every subtype turns itself
 * into a concrete route string through `destination`. Screens without arguments are objects that
 * implement GraphDestination themselves and return their baseRoute unchanged. Screens with
 * arguments keep baseRoute, the bottom-menu flag and a `routeWithArgs` pattern on a
 * GraphDestination companion. Each instance's `destination` then fills that pattern's `{name}`
 * placeholders in the same order, so a pattern and its destination must keep the same segment
 * count and order. Because the hierarchy is sealed, a `when` over ZrxMainDestination can be
 * checked for exhaustiveness.
 */
package com.dalralix.models

import com.dalralix.gumyocho.models.content.Identifier

sealed class ZrxMainDestination(
) {
    /**
     * The concrete route for one navigation. Argument-free subtypes return their baseRoute, such
     * as 'home_screen'; argument-taking ones append their values as path segments or query
     * parameters, such as 'news_screen/<zpName>'.
     */
    abstract val destination: String

    /**
     * One of six destinations whose isBottomNavigationMenuVisible is true; the others are
     * WorkoutListScreen, MoreScreen, CodexListScreen, CodexScreen and BrandScreen.
     */
    object HomeScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "home_screen"
        override val isBottomNavigationMenuVisible = true
        /**
         * A getter rather than a stored value, so it reads baseRoute on each access; every
         * argument-free object below repeats this shape.
         */
        override val destination:String
            get() = baseRoute
    }

    object TrophiesCabinetScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "trophies_cabinet_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object TrophiesShopScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "trophies_shop_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object WorkoutListScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "workout_list_screen"
        override val isBottomNavigationMenuVisible = true
        override val destination:String
            get() = baseRoute
    }

    object NewAdventuresScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "new_adventures_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object ShareWorkoutScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "share_workout_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object TutorialScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "tutorial_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object BaseBuilderScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "base_builder_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object MoreScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "more_screen"
        override val isBottomNavigationMenuVisible = true

        override val destination:String
            get() = baseRoute

    }

    object AudioSettingsScreen : ZrxMainDestination() , GraphDestination{
        override val baseRoute = "audio_settings_screen"
        override val isBottomNavigationMenuVisible = false

        override val destination:String
            get() = baseRoute

    }

    object VirtualRaceImageDetailScreen : ZrxMainDestination() , GraphDestination{
        override val baseRoute = "virtual_race_image_detail_screen"
        override val isBottomNavigationMenuVisible = false

        override val destination:String
            get() = baseRoute

    }

    object SettingsScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "settings_screen"
        override val isBottomNavigationMenuVisible = false

        override val destination:String
            get() = baseRoute

    }

    object StatisticsScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "statistics_screen"
        override val isBottomNavigationMenuVisible = false

        override val destination:String
            get() = baseRoute

    }

    object GoogleMapScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "google_map_screen"
        override val isBottomNavigationMenuVisible = false

        override val destination:String
            get() = baseRoute

    }

    object DownloadsScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "downloads_screen"
        override val isBottomNavigationMenuVisible = false

        override val destination:String
            get() = baseRoute

    }
    object HealthConnectScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "health_connect_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object SupportScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "support_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object ZrxAccountScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "zrx_account_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    object BuildingListScreen : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "building_list_screen"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    /**
     * Its route is the literal 'back' rather than a '_screen' name, yet it is carried by the same
     * destination type as the real screens.
     */
    object NavigateBack : ZrxMainDestination(), GraphDestination {
        override val baseRoute = "back"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute
    }

    /**
     * GraphDestination sits on the companion, not the instance, so baseRoute and the flag are
     * shared by every WebViewScreen while path varies per instance.
     */
    class WebViewScreen(val path: String) : ZrxMainDestination() {
        companion object : GraphDestination {
                override val baseRoute = "webView_screen"
                override val isBottomNavigationMenuVisible = false

            /**
             * Declared before urlArg, yet it still reads 'webView_screen/{webView_url}' because
             * urlArg is a `const` inlined at compile time; a plain val declared later in the
             * object would still be null here and give '{null}'.
             */
            val routeWithArgs = "$baseRoute/{$urlArg}"

            const val urlArg = "webView_url"

        }

        /**
         * Recomputed on each read. For example, WebViewScreen("a").destination is
         * 'webView_screen/a', filling the single placeholder of routeWithArgs.
         */
        override val destination: String
            get() = "$baseRoute/$path"

    }

    /**
     * Unlike the other argument-taking classes, the instance itself is the GraphDestination and
     * its baseRoute already contains path. There is therefore no placeholder pattern, and each
     * path yields a different baseRoute.
     */
    class ExternalBrowser(val path: String) : ZrxMainDestination() , GraphDestination {
        override val baseRoute = "external_browser/$path"
        override val isBottomNavigationMenuVisible = false
        override val destination:String
            get() = baseRoute

    }

    /**
     * ncsIdentifier is a plain constructor parameter, not a property, so only its zpName survives,
     * inside the stored destination.
     */
    class NewsScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "news_screen"
            override val isBottomNavigationMenuVisible = false

            val routeWithArgs = "$baseRoute/{$newsId}"

            const val newsId = "screenId"

        }

        /**
         * Stored once at construction, unlike the getters above; it fills 'news_screen/{screenId}'
         * with the identifier's zpName.
         */
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"

    }

    class CodexListScreen(codexItemType: String) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "codex_list_screen"
            /**
             * Every CodexListScreen, whatever its codexItemType, shows the bottom menu, because
             * the flag lives on the shared companion.
             */
            override val isBottomNavigationMenuVisible = true

            val routeWithArgs = "$baseRoute/{$codexItemTypeArg}"

            const val codexItemTypeArg = "codex_item_type"
        }

        /**
         * The type string goes in as written: CodexListScreen("x").destination is
         * 'codex_list_screen/x'.
         */
        override val destination: String = "$baseRoute/$codexItemType"

    }

    class EpisodeDetailScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "episode_detail_screen"
            override val isBottomNavigationMenuVisible = false

            val routeWithArgs = "$baseRoute/{$episodeDetailItemIdArg}"

            const val episodeDetailItemIdArg = "episode_detail_item_id"
        }

        /**
         * Same shape as NewsScreen: the one slot of
         * 'episode_detail_screen/{episode_detail_item_id}' receives zpName.
         */
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"

    }

    class TrophyDetailScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "trophy_detail_screen"
            override val isBottomNavigationMenuVisible = false

            val routeWithArgs = "$baseRoute/{$trophyDetailItemIdArg}"

            const val trophyDetailItemIdArg = "trophy_detail_item_id"
        }

        /**
         * The single slot of 'trophy_detail_screen/{trophy_detail_item_id}' receives the
         * identifier's zpName.
         */
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"

    }

    class BuildingDetailsScreen(buildingId: String) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "building_details_screen"
            override val isBottomNavigationMenuVisible = false

            /**
             * Inside the companion, buildingId names the constant, so this evaluates to
             * 'building_details_screen/{buildingId}'.
             */
            val routeWithArgs = "$baseRoute/{$buildingId}"

            const val buildingId = "buildingId"

        }

        /**
         * Here buildingId is the constructor parameter, which shadows the companion constant of
         * the same name. BuildingDetailsScreen("42") therefore gives 'building_details_screen/42',
         * not the placeholder text.
         */
        override val destination: String = "$baseRoute/$buildingId"
    }

    class CollectibleDetailsScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination(){
        companion object : GraphDestination {
            override val baseRoute = "collectible_details_screen"
            override val isBottomNavigationMenuVisible = false
            /**
             * Refers to collectibleIdArg before its declaration; this works only because that name
             * is a `const`.
             */
            val routeWithArgs = "$baseRoute/{$collectibleIdArg}"
            const val collectibleIdArg = "collectible_id"
        }
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"
    }

    class VirtualRacesDetailScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "virtual_races_detail_screen"
            override val isBottomNavigationMenuVisible = false

            val routeWithArgs = "$baseRoute/{$virtualRacesDetailItemIdArg}"

            const val virtualRacesDetailItemIdArg = "virtual_races_detail_item_id"
        }

        /**
         * Fills 'virtual_races_detail_screen/{virtual_races_detail_item_id}' with the identifier's
         * zpName.
         */
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"

    }

    class WorkoutScreen(recordId: String, saveToHealthConnect: Boolean = false) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "workout_screen"
            override val isBottomNavigationMenuVisible = false
            /**
             * Two path slots, read in this order: the record id first, then the workoutEnded
             * value.
             */
            val routeWithArgs = "$baseRoute/{$recordId}/{$workoutJustEnded}"
            const val recordId = "recordId"
            const val workoutJustEnded = "workoutEnded"

        }

        /**
         * recordId is the constructor parameter, shadowing the constant. WorkoutScreen("r7", true)
         * gives 'workout_screen/r7/true', with the Boolean in the {workoutEnded} slot as 'true' or
         * 'false'; with the default argument the route ends in '/false'.
         */
        override val destination: String = "$baseRoute/$recordId/$saveToHealthConnect"
    }

    class CodexScreen(brandIdentifier: Identifier.NcsDocument) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "codex_screen"
            /**
             * Codex screens keep the bottom menu visible, unlike most detail routes.
             */
            override val isBottomNavigationMenuVisible = true
            val routeWithArgs = "$baseRoute/{$brandArg}"
            const val brandArg = "brand"
        }

        /**
         * The brand slot receives the brand identifier's zpName rather than a free-form string.
         */
        override val destination: String = "$baseRoute/${brandIdentifier.zpName}"

    }

    class MembershipScreen(brand: String) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "membership_screen"
            override val isBottomNavigationMenuVisible = false
            val routeWithArgs = "$baseRoute/{$brand}"
            /**
             * MembershipScreen, MembershipOnboardingScreen and CodexScreen all use the argument
             * name 'brand'; their distinct baseRoutes keep the three patterns apart.
             */
            const val brand = "brand"
        }

        /**
         * brand here is the constructor parameter shadowing the constant: MembershipScreen("b")
         * gives 'membership_screen/b'.
         */
        override val destination: String = "$baseRoute/$brand"

    }

    class MembershipOnboardingScreen(brand: String) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "membership_onboarding_screen"
            override val isBottomNavigationMenuVisible = false
            val routeWithArgs = "$baseRoute/{$brand}"
            const val brand = "brand"
        }

        /**
         * Same shadowing as MembershipScreen: MembershipOnboardingScreen("b") gives
         * 'membership_onboarding_screen/b'.
         */
        override val destination: String = "$baseRoute/$brand"

    }

    class CollectionScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination(){
        companion object : GraphDestination {
            override val baseRoute = "collection_screen"
            override val isBottomNavigationMenuVisible = false
            /**
             * TrainingPlanCollectionScreen uses the same argument name; only the baseRoute
             * distinguishes the two patterns.
             */
            const val collectionId = "collectionId"

            val routeWithArgs = "$baseRoute/{$collectionId}"
        }
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"
    }

    class BrandScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination(){
        companion object : GraphDestination {
            override val baseRoute = "brand_screen"
            /**
             * BrandScreen is one of the few argument-taking routes that keeps the bottom menu
             * visible.
             */
            override val isBottomNavigationMenuVisible = true
            const val brandId = "brandId"

            val routeWithArgs = "$baseRoute/{$brandId}"
        }
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"
    }

    class TrainingPlanCollectionScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination(){
        companion object : GraphDestination {
            override val baseRoute = "training_plan_collection_screen"
            override val isBottomNavigationMenuVisible = false
            const val collectionId = "collectionId"

            val routeWithArgs = "$baseRoute/{$collectionId}"
        }
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"
    }

    class TrainingPlanDetailsScreen(ncsIdentifier: Identifier.NcsDocument) : ZrxMainDestination(){
        companion object : GraphDestination {
            override val baseRoute = "training_plan_details_screen"
            override val isBottomNavigationMenuVisible = false
            /**
             * Declared before routeWithArgs here, though as a `const` its position in the object
             * would not matter.
             */
            const val trainingPlanId = "trainingPlanId"

            val routeWithArgs = "$baseRoute/{$trainingPlanId}"
        }
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}"
    }

    /**
     * The constructor takes imageId, but the pattern names its slot ncsAssetRef; the value fills
     * that slot as written.
     */
    class LightboxScreen(imageId: String) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "lightbox_screen"
            override val isBottomNavigationMenuVisible = false
            val routeWithArgs = "$baseRoute/{$ncsAssetRef}"
            const val ncsAssetRef = "ncsAssetRef"
        }

        /**
         * LightboxScreen("img").destination is 'lightbox_screen/img'.
         */
        override val destination: String = "$baseRoute/$imageId"
    }

    class LoadingScreen(waitForPatchToUpdate: Boolean) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "loading_screen"
            override val isBottomNavigationMenuVisible = false
            val routeWithArgs = "$baseRoute/{$waitPatchArg}"
            const val waitPatchArg = "waitPatchArg"
        }

        /**
         * A Boolean converted to text: LoadingScreen(true) gives 'loading_screen/true', so
         * whatever reads {waitPatchArg} receives 'true' or 'false'.
         */
        override val destination: String = "$baseRoute/$waitForPatchToUpdate"
    }

    class ActiveRunScreen(ncsIdentifier: Identifier.NcsDocument, resumeRun : Boolean = false, flagAsIntenseDistractions: Boolean = false) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "activeRun_screen"
            override val isBottomNavigationMenuVisible = false
            val routeWithArgs = "$baseRoute/{$episodeId}/{$resume}"
            const val episodeId = "episodeId"
            const val resume = "resume"
        }

        /**
         * Segments follow the pattern's {episodeId}/{resume} order. ActiveRunScreen(id) with the
         * defaults yields 'activeRun_screen/<zpName>/false'.
         */
        override val destination: String = "$baseRoute/${ncsIdentifier.zpName}/$resumeRun"
    }

    /**
     * tabId may be null; it is still written into the query string and is not left out.
     */
    class NodesListsScreen(ncsIdentifier: Identifier.NcsDocument, tabId: Int?) : ZrxMainDestination() {
        companion object : GraphDestination {
            override val baseRoute = "nodes_lists_screen"
            override val isBottomNavigationMenuVisible = false

            // Both arguments are passed as query parameters
            val routeWithArgs = "$baseRoute?${nodeItemIdArgName}={${nodeItemIdArg}}&${nodeTabItemIdArgName}={${nodeTabItemIdArg}}"

            /**
             * The query key as it appears in the route; the value's placeholder name is
             * nodeItemIdArg.
             */
            const val nodeItemIdArgName = "nodeItemIdArg"
            const val nodeItemIdArg = "node_item_id"

            const val nodeTabItemIdArgName = "nodeTabItemIdArg"
            const val nodeTabItemIdArg = "node_tab_item_id"
        }

        /**
         * A tabId of 3 gives '...&nodeTabItemIdArg=3', while a null tabId is written through the
         * string template as '...&nodeTabItemIdArg=null'.
         */
        override val destination: String =
            "$baseRoute?${nodeItemIdArgName}=${ncsIdentifier.zpName}&${nodeTabItemIdArgName}=$tabId"

    }
}
