/*
 * Holds plain string names grouped by feature. Most features have four names: a scope id, a scope,
 * a reducer and a store. Others have only some of these. Every member is a compile-time String
 * constant, so it is inlined where it is read and can appear in annotations.
 */
package com.dalralix.models

object DiNames {
    /**
     * Unlike most values here, this one starts with a capital letter; matching is case-sensitive,
     * so "versionCode" would be a different string.
     */
    const val VERSION_CODE = "VersionCode"
    const val ASSET_LOADER_SCOPE_ID = "assetLoaderScopeId"
    const val ASSET_LOADER_SCOPE = "assetLoaderScope"
    /**
     * The value drops the asset prefix that the constant's name carries, so searching the code for
     * "assetDocumentDirectory" finds nothing.
     */
    const val ASSET_DOCUMENT_DIRECTORY = "documentDirectory"
    /**
     * Settings has a reducer and a store but no scope or scope id names; support, downloads, audio
     * settings, countdown and several others follow the same two-name pattern.
     */
    const val SETTINGS_REDUCER = "settingsReducer"
    const val SETTINGS_STORE = "settingsStore"
    /**
     * Here the scope is declared before its scope id, the reverse of most groups; order has no
     * effect, only the string values matter.
     */
    const val CODEX_MAIN_SCOPE = "codexMainScope"
    const val CODEX_MAIN_SCOPE_ID = "codexMainScopeId"
    const val CODEX_REDUCER = "codexReducer"
    const val CODEX_STORE = "codexStore"
    const val STATISTICS_SCOPE_ID = "statisticsScopeId"
    const val STATISTICS_SCOPE = "statisticsScope"
    const val STATISTICS_REDUCER = "statisticsReducer"
    const val STATISTICS_STORE = "statisticsStore"
    const val WEBVIEW_SCOPE_ID = "webViewScopeId"
    const val WEBVIEW_SCOPE = "webViewScope"
    const val WEBVIEW_REDUCER = "webViewReducer"
    const val WEBVIEW_STORE = "webViewStore"
    const val NEWS_SCOPE_ID = "newsScopeId"
    const val NEWS_SCOPE = "newsScope"
    const val NEWS_REDUCER = "newsReducer"
    const val NEWS_STORE = "newsStore"
    const val NEW_ADVENTURES_SCOPE_ID = "newAdventuresScopeId"
    const val NEW_ADVENTURES_SCOPE = "newAdventuresScope"
    const val NEW_ADVENTURES_REDUCER = "newAdventuresReducer"
    const val NEW_ADVENTURES_STORE = "newAdventuresStore"
    const val MORE_SCOPE_ID = "moreScopeId"
    const val MORE_SCOPE = "moreScope"
    const val MORE_REDUCER = "moreReducer"
    const val MORE_STORE = "moreStore"
    const val NODES_LISTS_SCOPE_ID = "nodesListsScopeId"
    const val NODES_LISTS_SCOPE = "nodesListsScope"
    const val NODES_LISTS_REDUCER = "nodesListsReducer"
    const val NODES_LISTS_STORE = "nodesListsStore"
    /**
     * Capitalised like VERSION_CODE, so it must be written exactly as "MainActivityIntent".
     */
    const val MAIN_ACTIVITY_INTENT = "MainActivityIntent"
    /**
     * The screen group has a client and a reducer but no store, while the app group below has a
     * store and a reducer.
     */
    const val SCREEN_CLIENT = "screenClient"
    const val SCREEN_REDUCER = "screenReducer"
    const val APP_STORE = "appStore"
    const val APP_REDUCER = "appReducer"
    const val LIGHTBOX_SCOPE_ID = "lightboxScopeId"
    const val LIGHTBOX_SCOPE = "lightboxScope"
    const val LIGHTBOX_REDUCER = "lightboxReducer"
    const val LIGHTBOX_STORE = "lightboxStore"
    /**
     * A lone store with no reducer, scope or scope id.
     */
    const val GOOGLE_MAP_STORE = "googleMapStore"
    /**
     * Standalone name that belongs to no feature group.
     */
    const val RUN_ENGINE = "runEngine"
    const val COLLECTION_SCOPE_ID = "collectionScopeId"
    const val COLLECTION_SCOPE = "collectionScope"
    const val COLLECTION_REDUCER = "collectionReducer"
    const val COLLECTION_STORE = "collectionStore"
    const val COLLECTIBLE_DETAILS_SCOPE_ID = "collectibleDetailsScopeId"
    const val COLLECTIBLE_DETAILS_SCOPE = "collectibleDetailsScope"
    const val COLLECTIBLE_DETAILS_REDUCER = "collectibleDetailsReducer"
    const val COLLECTIBLE_DETAILS_STORE = "collectibleDetailsStore"
    const val TRAINING_PLAN_COLLECTION_SCOPE_ID = "trainingPlanCollectionScopeId"
    const val TRAINING_PLAN_COLLECTION_SCOPE = "trainingPlanCollectionScope"
    const val TRAINING_PLAN_COLLECTION_REDUCER = "trainingPlanCollectionReducer"
    const val TRAINING_PLAN_COLLECTION_STORE = "trainingPlanCollectionStore"
    const val WORKOUT_LIST_SCOPE_ID = "workoutListScopeId"
    const val WORKOUT_LIST_SCOPE = "workoutListScope"
    const val WORKOUT_LIST_REDUCER = "workoutListReducer"
    const val WORKOUT_LIST_STORE = "workoutListStore"
    /**
     * Codex list reuses no codex scope name of its own; only its store and reducer are defined.
     */
    const val CODEX_LIST_STORE = "codexListStore"
    const val CODEX_LIST_REDUCER = "codexListReducer"
    /**
     * Brand has a scope, a scope id and a store but no reducer name.
     */
    const val BRAND_SCOPE_ID = "brandScopeId"
    const val BRAND_SCOPE = "brandScope"
    const val BRAND_STORE = "brandStore"
    const val SUPPORT_REDUCER = "supportReducer"
    const val SUPPORT_STORE = "supportStore"
    const val DOWNLOADS_REDUCER = "downloadsReducer"
    const val DOWNLOADS_STORE = "downloadsStore"
    const val ONBOARDING_SCOPE_ID = "onboardingScopeId"
    const val ONBOARDING_SCOPE = "onboardingScope"
    const val ONBOARDING_REDUCER = "onboardingReducer"
    const val ONBOARDING_STORE = "onboardingStore"
    /**
     * The value leaves out the onboarding prefix: it reads "tutorialReducer", not
     * "onboardingTutorialReducer".
     */
    const val ONBOARDING_TUTORIAL_REDUCER = "tutorialReducer"
    const val ONBOARDING_TUTORIAL_STORE = "tutorialStore"
    const val LOADING_SCOPE_ID = "loadingScopeId"
    const val LOADING_SCOPE = "loadingScope"
    const val LOADING_REDUCER = "loadingReducer"
    const val LOADING_STORE = "loadingStore"
    /**
     * Home, like brand, has no reducer name.
     */
    const val HOME_SCOPE_ID = "homeScopeId"
    const val HOME_SCOPE = "homeScope"
    const val HOME_STORE = "homeStore"
    const val BUILDING_DETAILS_SCOPE_ID = "buildingDetailsScopeId"
    const val BUILDING_DETAILS_SCOPE = "buildingDetailsScope"
    const val BUILDING_DETAILS_REDUCER = "buildingDetailsReducer"
    const val BUILDING_DETAILS_STORE = "buildingDetailsStore"
    const val BUILDING_LIST_SCOPE_ID = "buildingListScopeId"
    const val BUILDING_LIST_SCOPE = "buildingListScope"
    const val BUILDING_LIST_REDUCER = "buildingListReducer"
    const val BUILDING_LIST_STORE = "buildingListStore"
    const val BASE_BUILDER_SCOPE_ID = "baseBuilderScopeId"
    const val BASE_BUILDER_SCOPE = "baseBuilderScope"
    const val BASE_BUILDER_REDUCER = "baseBuilderReducer"
    const val BASE_BUILDER_STORE = "baseBuilderStore"
    const val TRAINING_PLAN_DETAILS_SCOPE_ID = "trainingPlanDetailsScopeId"
    const val TRAINING_PLAN_DETAILS_SCOPE = "trainingPlanDetailsScope"
    const val TRAINING_PLAN_DETAILS_REDUCER = "trainingPlanDetailsReducer"
    const val TRAINING_PLAN_DETAILS_STORE = "trainingPlanDetailsStore"
    /**
     * The episode detail reducer and store come here, while the matching scope id and scope are
     * declared further down.
     */
    const val EPISODE_DETAIL_REDUCER = "episodeDetailReducer"
    const val EPISODE_DETAIL_STORE = "episodeDetailStore"
    const val AUDIO_SETTINGS_REDUCER = "audioSettingsReducer"
    const val AUDIO_SETTINGS_STORE = "audioSettingsStore"
    const val WORKOUT_SCOPE_ID = "workoutScopeId"
    const val WORKOUT_SCOPE = "workoutScope"
    const val WORKOUT_REDUCER = "workoutReducer"
    const val WORKOUT_STORE = "workoutStore"
    const val COUNTDOWN_REDUCER = "countdownReducer"
    /**
     * The value "countdownRunStore" has an extra word that the constant name lacks, so the two do
     * not match word for word.
     */
    const val COUNTDOWN_STORE = "countdownRunStore"
    const val EPISODE_DETAIL_SCOPE_ID = "episodeDetailScopeId"
    const val EPISODE_DETAIL_SCOPE = "episodeDetailScope"
    /**
     * Episode detail has five extra setting reducers besides its main one, each with its own
     * distinct string.
     */
    const val EPISODE_DETAIL_TRACKING_SETTING_REDUCER = "episodeDetailTrackingSettingReducer"
    const val EPISODE_DETAIL_AIRDROP_SETTING_REDUCER = "episodeDetailAirdropSettingReducer"
    const val EPISODE_DETAIL_MUSIC_SETTING_REDUCER = "episodeDetailMusicSettingReducer"
    const val EPISODE_DETAIL_CHASE_SETTING_REDUCER = "episodeDetailChaseSettingReducer"
    const val EPISODE_DETAIL_GAME_SETTING_REDUCER = "episodeDetailGameSettingReducer"
    const val ACTIVE_RUN_SCOPE_ID = "activeRunScopeId"
    const val ACTIVE_RUN_SCOPE = "activeRunScope"
    const val ACTIVE_RUN_STORE = "activeRunStore"
    const val ACTIVE_RUN_REDUCER = "activeRunReducer"
    const val TROPHY_DETAIL_REDUCER = "trophyDetailReducer"
    const val TROPHY_DETAIL_STORE = "trophyDetailStore"
    /**
     * Constant names say RACES_DETAIL, but the values say "Details"; for example, the scope id is
     * "virtualRacesDetailsScopeId".
     */
    const val VIRTUAL_RACES_DETAIL_SCOPE_ID = "virtualRacesDetailsScopeId"
    const val VIRTUAL_RACES_DETAIL_SCOPE = "virtualRacesDetailsScope"
    const val VIRTUAL_RACES_DETAIL_REDUCER = "virtualRacesDetailsReducer"
    const val VIRTUAL_RACES_DETAIL_STORE = "virtualRacesDetailsStore"
    /**
     * Singular "Race" in the name, but the values still end in "Details".
     */
    const val VIRTUAL_RACE_IMAGE_DETAIL_REDUCER = "virtualRaceImageDetailsReducer"
    const val VIRTUAL_RACE_IMAGE_DETAIL_STORE = "virtualRaceImageDetailsStore"
    const val SHARE_WORKOUT_REDUCER = "shareWorkoutReducer"
    const val SHARE_WORKOUT_STORE = "shareWorkoutStore"
    const val MEMBERSHIP_SCOPE_ID = "membershipScopeId"
    const val MEMBERSHIP_SCOPE = "membershipScope"
    const val MEMBERSHIP_REDUCER = "membershipReducer"
    const val MEMBERSHIP_STORE = "membershipStore"
    const val HEALTH_CONNECT_REDUCER = "healthConnectReducer"
    const val HEALTH_CONNECT_STORE = "healthConnectStore"
    /**
     * Keep ZRX as it is written here; the value uses the lower-case "zrx" prefix.
     */
    const val ZRX_ACCOUNT_REDUCER = "zrxAccountReducer"
    const val ZRX_ACCOUNT_STORE = "zrxAccountStore"
    /**
     * In this group the store is listed before the reducer; the cabinet group below lists the
     * reducer first.
     */
    const val TROPHIES_SHOP_STORE = "trophiesShopStore"
    const val TROPHIES_SHOP_REDUCER = "trophiesShopReducer"
    const val TROPHIES_CABINET_REDUCER = "trophiesCabinetReducer"
    const val TROPHIES_CABINET_STORE = "trophiesCabinetStore"
    /**
     * A scope name is given only for the trophies prefix as a whole, not for shop or cabinet.
     */
    const val TROPHIES_SCOPE_ID = "trophiesScopeId"
    const val TROPHIES_SCOPE = "trophiesScope"
}
