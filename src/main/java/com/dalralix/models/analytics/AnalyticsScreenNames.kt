/*
 * Fixed screen-name strings for analytics. Each String constant can serve as an
 * AnalyticsContract.screenName or as the overriddenScreenName argument of logScreenView and
 * logAnalyticsEvent. The value is the text that gets logged, so renaming a constant changes
 * nothing recorded, but changing a value changes what is recorded for that screen.
 */
package com.dalralix.models.analytics

object AnalyticsScreenNames {
    const val TUTORIAL = "TutorialView"
    const val ACTIVE_RUN = "ActiveRunView"
    const val MEMBERSHIP = "MembershipView"
    const val CODEX_LIST = "CodexListView"
    const val CODEX = "CodexView"
    /**
     * The logged value is "SeasonTabsListView", which does not follow from the constant name
     * NODES_LIST.
     */
    const val NODES_LIST = "SeasonTabsListView"
    const val EPISODE_DETAIL = "EpisodeDetailView"

    const val BUILDING_LIST = "BuildingListView"

    const val BUILDING_DETAILS = "BuildingDetailsView"

    const val TRAINING_PLAN_DETAILS = "TrainingPlanDetailsView"

    const val HOME = "HomeView"

    const val TRAINING_PLAN_COLLECTION = "TrainingPlanCollectionView"

    const val MORE = "MoreView"

    /**
     * Kept separate from MEMBERSHIP, so the onboarding membership screen is logged under its own
     * name.
     */
    const val MEMBERSHIP_ONBOARDING = "MembershipOnboardingView"

    const val COLLECTIBLE_DETAILS = "CollectibleDetailsView"

    const val COLLECTION = "CollectionView"

    const val NEWS = "NewsView"

    const val WORKOUT_LIST = "WorkoutListView"

    const val WORKOUT = "WorkoutView"

    const val SETTINGS = "SettingsView"

    const val SUPPORT = "SupportView"

    const val ZRX_ACCOUNT = "ZrxAccountView"

    const val LIGHTBOX = "LightboxView"

    const val TROPHY_DETAIL = "TrophyDetailView"

    const val LOADING = "LoadingView"

    const val STATISTICS = "StatisticsView"

    const val COUNTDOWN = "CountdownView"

    const val AUDIO_SETTINGS = "AudioSettingsView"

    const val DOWNLOADS = "DownloadsView"

    const val BRAND = "BrandView"

    const val VIRTUAL_RACES_DETAIL = "VirtualRacesDetailView"

    const val TROPHIES_SHOP = "TrophiesShopView"

    const val VIRTUAL_RACE_IMAGE_DETAIL = "VirtualRaceImageDetailView"

    const val NEW_ADVENTURES = "NewAdventuresView"

    const val SHARE_WORKOUT = "ShareWorkoutView"

    const val TROPHIES_CABINET = "TrophiesCabinetView"

    const val HEALTH_CONNECT = "HealthConnectView"

}
