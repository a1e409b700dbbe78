/*
 * Preview composables for an episode detail screen, its options list and its credits, all fed with
 * fixed mock data. Each content lambda takes the PaddingValues a Scaffold supplies and applies
 * them through Modifier.padding. Each preview lambda then wraps its matching content in a
 * Scaffold, so the previews are the entry points and the content lambdas run only through them. No
 * state is shared between lambdas. The settings lists call stringResource, so they are rebuilt
 * during composition rather than stored in fields.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import com.dalralix.models.EpisodeSettingType
import com.dalralix.models.EpisodeSettingsItem
import com.dalralix.uitheme.CarouselMock
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.activityVerticalRectangleMockData
import com.dalralix.uitheme.mockDataMediaOptionsData
import com.dalralix.uitheme.mockedBannerHeroData
import com.selbevo.uitheme.R

/**
 * Every member is an internal composable lambda, so the object only groups them and holds no
 * mutable state of its own.
 */
object ComposableSingletons {
    /**
     * Four settings items are built, one each for TRACKING, MUSIC, CHASES and DURATION, and passed
     * through processSettingsOptions before reaching EpisodeOptions. Only the tracking caption is
     * read from resources; the other captions are literal text. The trailing null and two empty
     * lambdas fill EpisodeOptions' remaining parameters by position, so their order must match
     * that signature.
     */
    internal val episodeOptionsContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        EpisodeOptions(
            theme = ZrxTheme,
            modifier = Modifier.padding(innerPadding),
            settingsOptions = processSettingsOptions(
                listOf(
                    EpisodeSettingsItem(
                        type = EpisodeSettingType.TRACKING,
                        icon = R.drawable.icon_tracking_disabled,
                        textLabel = R.string.tracking_gps_title,
                        caption = stringResource(id = R.string.tracking_gps_caption),
                        onboardingText = R.string.activeRun_onboarding_tooltip1,
                    ),
                    EpisodeSettingsItem(
                        type = EpisodeSettingType.MUSIC,
                        icon = R.drawable.icon_music_disabled,
                        textLabel = R.string.music,
                        caption = "Thor: Love and Thunder and something else",
                        onboardingText = R.string.activeRun_onboarding_tooltip1,
                    ),
                    EpisodeSettingsItem(
                        type = EpisodeSettingType.CHASES,
                        icon = R.drawable.icon_walking_man_disabled,
                        textLabel = R.string.todo_chases_title,
                        caption = "On",
                        onboardingText = R.string.todo_activeRun_onboarding_tooltip3
                    ),
                    EpisodeSettingsItem(
                        type = EpisodeSettingType.DURATION,
                        icon = R.drawable.icon_watch,
                        textLabel = R.string.global_duration,
                        caption = "4.2km",
                        onboardingText = R.string.activeRun_onboarding_tooltip4,
                    ),
                )
            ),
            null,
            {},
            {}
        )
    }

    /**
     * Emits nothing when composed. It is handed to EpisodeDetailScreen as one of its slot
     * arguments, so whatever that slot shows stays empty in the preview.
     */
    internal val `lambda$-1351076868`: @Composable () -> Unit = {}

    /**
     * The hidden sheet state must be created during composition, so it is remembered inside this
     * lambda rather than built in a field initializer.
     */
    internal val episodeDetailScreenContent: @Composable (PaddingValues) -> Unit = { innerPadding ->
        EpisodeDetailScreen(
            theme = ZrxTheme,
            modifier = Modifier.padding(innerPadding),
            heroData = mockedBannerHeroData[0],
            recommendedEpisodes = CarouselMock.borderedCarouselData,
            onRecommendedEpisodePress = {},
            activities = activityVerticalRectangleMockData,
            mediaOptions = mockDataMediaOptionsData,
            credits = mockedEpisodeCredits,
            trailerBottomSheetContent = null,
            optionsPresets = listOf(
                EpisodeSettingsItem(
                    type = EpisodeSettingType.TRACKING,
                    icon = R.drawable.icon_tracking_disabled,
                    textLabel = R.string.tracking_gps_title,
                    caption = stringResource(id = R.string.tracking_gps_caption),
                    onboardingText = R.string.activeRun_onboarding_tooltip1,
                ),
                EpisodeSettingsItem(
                    type = EpisodeSettingType.MUSIC,
                    icon = R.drawable.icon_music_disabled,
                    textLabel = R.string.music,
                    caption = "Thor: Love and Thunder and something else",
                    onboardingText = R.string.activeRun_onboarding_tooltip1,
                ),
            ),
            null,
            {},
            {},
            rememberModalBottomSheetState(ModalBottomSheetValue.Hidden),
            {
                // The value EpisodeDetailScreen passes into this slot is applied as padding.
                // ZrxTheme serves as both the receiver and the first argument, and the empty
                // string fills the third parameter. Because the arguments are positional,
                // reordering the pager's parameters would silently change what this preview
                // passes.
                ZrxTheme.EpisodeDetailExercisePager(
                    ZrxTheme,
                    Modifier.padding(it),
                    "",
                    mockedExercisePagerData
                )
            },
            ActionButtonDownloading(20, 100, {}),
            `lambda$-1351076868`,
            {},
            true,
            {},
            listOf(
                EpisodeDecisionsData(
                    imageUrl = "atqui",
                    isRequired = false,
                    title = "Take the high route",
                    content = "Try to evade the zombies using some kind of aerial assault",
                ),
                EpisodeDecisionsData(
                    imageUrl = "atqui", isRequired = false, title = "Take the high route",
                    content = "Try to evade the zombies using some kind of aerial assault"
                )
            ),
            {},
        )
    }

    /**
     * Wraps the detail content in a Scaffold, which computes the inner padding and passes it to
     * episodeDetailScreenContent. The bottom sheet state remembered there therefore lives as long
     * as this preview's composition.
     */
    internal val episodeDetailScreenPreview: @Composable () -> Unit = {
        Scaffold(
            content = episodeDetailScreenContent,
        )
    }

    /**
     * Same arrangement as the detail preview: the Scaffold supplies padding to
     * episodeOptionsContent, which is the only way that content is shown here.
     */
    internal val episodeOptionsPreview: @Composable () -> Unit = {
        Scaffold(
            content = episodeOptionsContent,
        )
    }

    /**
     * Composes no UI when invoked; unlike the other empty lambda, nothing in this object passes it
     * to a screen.
     */
    internal val `lambda$365748053`: @Composable () -> Unit = {}

    /**
     * Renders the same mockedEpisodeCredits list that the detail screen receives as its credits,
     * so both previews show identical entries. Arguments are positional: theme, modifier, then the
     * credits.
     */
    internal val episodeCreditsContent : @Composable (PaddingValues) -> Unit = { innerPadding ->
        EpisodeDetailCredits(
            ZrxTheme,
            Modifier.padding(innerPadding),
            mockedEpisodeCredits
        )
    }

    /**
     * Hosts episodeCreditsContent in a Scaffold so the credits get the padding it computes.
     */
    internal val episodeCreditsPreview: @Composable () -> Unit = {
        Scaffold(
            content = episodeCreditsContent,
        )
    }
}
