package com.dalralix.episodedetail

import android.os.Bundle
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.dalralix.assetloader.AssetLoader
import com.dalralix.assetloader.assetModule
import com.dalralix.gumyocho.content.interactors.BundleInteractor
import com.dalralix.gumyocho.models.playerdata.GycMusicMode
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.mocks.MockedZrxSharedPreferences
import com.dalralix.workout.FeatureKoin
import com.dalralix.workout.FeatureKoin.click
import com.dalralix.workout.FeatureKoin.nodeTexts
import com.dalralix.workout.FeatureKoin.texts
import com.dalralix.workout.FeatureKoin.waitFor
import com.selbevo.uitheme.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import stubs.server.content.ContentServer

@RunWith(RobolectricTestRunner::class)
class EpisodeDetailSettingSheetTest {
    private val server = ContentServer().start()

    @After
    fun stop() {
        stopKoin()
        server.stop()
        System.clearProperty("gumyocho.content.url")
    }

    @Test
    fun theMusicSheetTurnsMusicOnWithTheDevicesMusicAndSavesIt() {
        System.setProperty("gumyocho.content.url", server.baseUrl)
        // The banner's image loaded as the app's modules do; a runner who has seen the run settings' tooltips
        val feature = module {
            includes(episodeDetailModule, assetModule)
            single { AssetLoader() }
            factory<ZrxSharedPreferences> {
                object : ZrxSharedPreferences by MockedZrxSharedPreferences() {
                    override fun getBoolean(key: ZrxSharedPreferencesKey) = key == ZrxSharedPreferencesKey.EPISODE_TOOLTIPS_SHOWN
                }
            }
        }
        FeatureKoin.startWithStore<EpisodeDetailState, EpisodeDetailAction>(feature, "episodeDetailScope", "episodeDetailStore", EpisodeDetailState(), "episodeDetailReducer")
        val koin = GlobalContext.get()
        runBlocking { koin.get<BundleInteractor>().patchContent() }
        val settings = koin.get<SettingsInteractor>()
        val fragment = EpisodeDetailFragment().apply { arguments = Bundle().apply { putString("episode_detail_item_id", "demo-s1-e1") } }
        val (activity, _) = FeatureKoin.show(fragment) { it.getString(R.string.mission_downloadAction) }

        // The episode downloaded, it can start: its run settings show under the start, music off
        click(activity) { activity.getString(R.string.mission_downloadAction) in nodeTexts(it) }
        waitFor { activity.getString(R.string.music_none) in texts(activity) }
        assertTrue(activity.getString(R.string.start_workout) in texts(activity))
        // The Music run setting opens its sheet: music off, so only the sheet's header shows
        click(activity) { activity.getString(R.string.music_none) in nodeTexts(it) }
        waitFor { activity.getString(R.string.setting_music_promo_message) in texts(activity) }
        // The sheet opened reloads the saved settings: that is let finish first
        val reloaded = System.currentTimeMillis() + 1_000
        waitFor { System.currentTimeMillis() > reloaded }

        // The header turns music on, which lists the music sources; the device's music is chosen
        click(activity) { nodeTexts(it) == listOf(activity.getString(R.string.global_music)) }
        waitFor { activity.getString(R.string.music_builtIn_title) in texts(activity) }
        click(activity) { nodeTexts(it) == listOf(activity.getString(R.string.music_builtIn_title)) }
        waitFor { runBlocking { settings.getMusicSettings() }.musicMode == GycMusicMode.Internal }

        val saved = runBlocking { settings.getMusicSettings() }
        assertEquals(GycMusicMode.Internal, saved.musicMode)
        assertTrue(saved.isEnabled)
        // The sheet closed (its scrim tapped), the run setting shows the music now played
        click(activity) { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Close sheet") }
        waitFor { activity.getString(R.string.music_none) !in texts(activity) }
        assertTrue(activity.getString(R.string.music_builtIn_title) in texts(activity))
    }
}
