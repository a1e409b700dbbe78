package com.dalralix.account

import com.dalralix.kmmposable.Reducer
import com.dalralix.loading.LoadingAction
import com.dalralix.loading.LoadingState
import java.util.Collections
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoadingTest {
    @Test
    fun firstLaunchMigratesRecoversAndGoesToOnboarding(): Unit = runBlocking {
        AccountKoin.start()
        val loading = GlobalContext.get().get<Reducer<LoadingState, LoadingAction>>(named("loadingReducer"))
        // The app's store hands every action to this reducer; the ones it sends on are recorded here
        val sent = Collections.synchronizedList(mutableListOf<LoadingAction>())
        val store = AccountKoin.store(LoadingState(), Reducer<LoadingState, LoadingAction> { state, action ->
            sent += action
            loading.reduce(state, action)
        })

        store.send(LoadingAction.StartDatabaseMigration)

        // Migration first; then recovery (and the account sync after it) beside the choice of the next screen
        val expected = listOf(LoadingAction.DataMigrated, LoadingAction.StartRunRecovery, LoadingAction.SyncAccount, LoadingAction.NavigateToOnboarding)
        withTimeout(30_000) { while (!sent.containsAll(expected)) delay(50) }
        assertTrue(sent.toString(), LoadingAction.NavigateToHomeScreen !in sent)
    }
}
