/*
 * Collects the screen route names as compile-time string constants in one object, so each screen
 * is referred to by one shared value. Most values are snake_case strings ending in "_screen"; the
 * exceptions are noted below.
 */
package com.dalralix.models

object ZrxMainDestinationRoute  {
    const val HOME_SCREEN = "home_screen"
    const val LOADING_SCREEN = "loading_screen"
    const val BRAND_SCREEN = "brand_screen"
    const val NEWS_SCREEN = "news_screen"
    const val MORE_SCREEN = "more_screen"
    const val TUTORIAL_SCREEN = "tutorial_screen"
    /**
     * Keep the camelCase part as written: Kotlin string comparison is case-sensitive, and
     * ACTIVE_RUN_GRAPH in ZrxGraphs uses the same activeRun spelling.
     */
    const val ACTIVE_RUN_SCREEN = "activeRun_screen"
    const val SHARE_WORKOUT_SCREEN = "share_workout_screen"
    const val WORKOUT_LIST_SCREEN = "workout_list_screen"
    const val WORKOUT_SCREEN = "workout_screen"
    /**
     * This value also mixes camelCase into the string, like ACTIVE_RUN_SCREEN.
     */
    const val WEB_VIEW_SCREEN = "webView_screen"
    const val SETTINGS_SCREEN = "settings_screen"
    const val AUDIO_SETTINGS_SCREEN = "audio_settings_screen"
    const val HEALTH_CONNECT_SCREEN = "health_connect_screen"
    const val DOWNLOADS_SCREEN = "downloads_screen"
    /**
     * The constant name drops the _SCREEN suffix, but its value still ends in "_screen"; LIGHTBOX
     * follows the same pattern.
     */
    const val STATISTICS = "statistics_screen"
    const val TROPHIES_CABINET_SCREEN = "trophies_cabinet_screen"
    const val TROPHIES_SHOP_SCREEN = "trophies_shop_screen"
    const val TROPHY_DETAIL_SCREEN = "trophy_detail_screen"
    const val NODES_LISTS_SCREEN = "nodes_lists_screen"
    const val SUPPORT_SCREEN = "support_screen"
    const val CODEX_LIST_SCREEN = "codex_list_screen"
    const val CODEX_SCREEN = "codex_screen"
    const val MEMBERSHIP_SCREEN = "membership_screen"
    const val MEMBERSHIP_ONBOARDING_SCREEN = "membership_onboarding_screen"
    /**
     * Its value lacks the "_screen" suffix, unlike the entries around it.
     */
    const val EXTERNAL_BROWSER = "external_browser"
    const val EPISODE_DETAIL_SCREEN = "episode_detail_screen"
    const val ZRX_ACCOUNT_SCREEN = "zrx_account_screen"
    const val BUILDING_DETAILS_SCREEN = "building_details_screen"
    const val BUILDING_LIST_SCREEN = "building_list_screen"
    const val BASE_BUILDER_SCREEN = "base_builder_screen"
    const val COLLECTIBLE_DETAILS_SCREEN = "collectible_details_screen"
    const val VIRTUAL_RACES_DETAIL_SCREEN = "virtual_races_detail_screen"
    const val VIRTUAL_RACE_IMAGE_DETAIL_SCREEN = "virtual_race_image_detail_screen"
    const val LIGHTBOX = "lightbox_screen"
    const val GOOGLE_MAP_SCREEN = "google_map_screen"
    const val COLLECTION_SCREEN = "collection_screen"
    const val TRAINING_PLAN_COLLECTION_SCREEN = "training_plan_collection_screen"
    const val TRAINING_PLAN_DETAILS_SCREEN = "training_plan_details_screen"
    const val NEW_ADVENTURES_SCREEN = "new_adventures_screen"

    /**
     * Set apart from the screen entries: the value is the short string "back", with no "_screen"
     * suffix.
     */
    const val NAVIGATE_BACK = "back"
}
