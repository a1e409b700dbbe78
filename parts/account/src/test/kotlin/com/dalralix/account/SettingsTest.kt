package com.dalralix.account

import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.kmmposable.Store
import com.dalralix.more.settings.SettingsAction
import com.dalralix.more.settings.SettingsState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun switchingUnitsToMilesShowsAndKeepsMiles() = runBlocking {
        AccountKoin.start()
        val store: Store<SettingsState, SettingsAction> = AccountKoin.store(SettingsState(), "settingsReducer")
        val miles = SettingsState().interfaceSettings.copy(distanceUnit = DistanceUnit.MILES)

        store.send(SettingsAction.SetInterfaceSettings(miles))

        withTimeout(30_000) { store.state.first { it.interfaceSettings.distanceUnit == DistanceUnit.MILES } }
        val settings = GlobalContext.get().get<SettingsInteractor>()
        assertEquals(DistanceUnit.MILES, withTimeout(30_000) { settings.interfaceSettingsFlow.first { it.distanceUnit == DistanceUnit.MILES } }.distanceUnit)
    }
}
