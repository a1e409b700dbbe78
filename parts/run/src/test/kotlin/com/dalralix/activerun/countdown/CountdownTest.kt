package com.dalralix.activerun.countdown

import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.createStore
import com.dalralix.models.mocks.mockedKoinModules
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named

class CountdownTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theCountdownShowsEachSecondTheServiceSends(): Unit = runBlocking {
        startKoin { modules(mockedKoinModules, countDownModule) }
        val reducer = GlobalContext.get().get<Reducer<CountdownState, CountdownAction>>(named("countdownReducer"))
        val store = createStore(
            initialState = CountdownState(),
            reducer = reducer,
            storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
            dispatcherProvider = object : DispatcherProvider {
                override val io = Dispatchers.IO
                override val main = Dispatchers.Unconfined
                override val default = Dispatchers.Default
            },
        )

        store.send(CountdownAction.CountdownTimeLoaded(3))
        store.send(CountdownAction.CountdownTimeLoaded(2))

        withTimeout(10_000) { store.state.first { it.seconds == 2 } }
    }
}
