package com.dalralix.episodedetail

import android.content.Context
import com.dalralix.episodedetail.settings.tracking.TrackingSettingsAction
import com.dalralix.gumyocho.models.playerdata.GycTrackingMode
import com.dalralix.gumyocho.models.playerdata.GycTrackingSettings
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Store
import com.dalralix.models.EpisodeSettingType
import com.dalralix.workout.FeatureKoin
import com.selbevo.uitheme.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EpisodeDetailTest {
    private lateinit var store: Store<EpisodeDetailState, EpisodeDetailAction>

    @Before
    fun start() {
        FeatureKoin.start(episodeDetailModule)
        store = FeatureKoin.store(EpisodeDetailState(), "episodeDetailReducer")
    }

    @After
    fun stop() = stopKoin()

    @Test
    fun theTrackingSheetChangesTheRunSettingAndKeepsIt(): Unit = runBlocking {
        val steps = GycTrackingSettings(isEnabled = true, trackingMode = GycTrackingMode.StepCounting)
        store.send(EpisodeDetailAction.TrackSettingsChildAction(TrackingSettingsAction.SetTrackingSettings(steps)))

        val shown = withTimeout(30_000) { store.state.first { it.trackingSettingsState?.trackingSelected != null } }
        val context: Context = RuntimeEnvironment.getApplication()
        with(shown.trackingSettingsState!!.trackingSelected!!) {
            assertEquals(EpisodeSettingType.TRACKING, type)
            assertEquals(context.getString(R.string.tracking_steps_title), subtitle)
            assertEquals(R.drawable.icon_tracking, icon)
        }
        val settings = GlobalContext.get().get<SettingsInteractor>()
        withTimeout(30_000) { while (settings.getTrackingSettings() != steps) kotlinx.coroutines.delay(50) }
    }
}
