package com.dalralix.progress

import android.content.Context
import com.dalralix.gumyocho.content.getContentKoinModules
import com.dalralix.gumyocho.content.ncs.network.NcsChannel
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitorAndroid
import com.dalralix.gumyocho.core.di.sharedReferenceStorage
import com.dalralix.gumyocho.getSharedModule
import com.dalralix.gumyocho.models.AppInfoAndroid
import com.dalralix.gumyocho.playerdata.getPlayerDataKoinModulesAndroid
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.kmmposable.DispatcherProvider
import com.dalralix.kmmposable.Reducer
import com.dalralix.kmmposable.Store
import com.dalralix.kmmposable.createStore
import com.dalralix.models.mocks.mockedKoinModules
import com.dalralix.statistics.StatisticsAction
import com.dalralix.statistics.StatisticsState
import com.dalralix.statistics.statisticsModule
import com.dalralix.trophies.trophiesModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.get
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant

/**
 * Koin as the app joins it for these features (gumyocho's content and player-data modules, the statistics and
 * trophies modules, the project's mocked analytics), started once per test run; the statistics screen's store in
 * its scope, on the reducer statisticsModule registers, as the app's parent module scopes it. [stop] it after each
 * test, so that each test has its own store of runs.
 */
object ProgressKoin {
    fun start() {
        if (GlobalContext.getOrNull() != null) return
        // A shared factory is registered only where no earlier start left one
        sharedReferenceStorage.clear()
        val context: Context = org.robolectric.RuntimeEnvironment.getApplication()
        val appInfo = AppInfoAndroid("test", "ZR", "1.0", isDebug = false, enableBundleHashValidation = false)
        val preferences = context.getSharedPreferences("secure", Context.MODE_PRIVATE)
        startKoin {
            androidContext(context)
            modules(
                getContentKoinModules(appInfo, NcsEndpoint(NcsChannel.LIVE, "secret"), preferences) +
                    getPlayerDataKoinModulesAndroid(appInfo, ZombieLinkChannel.PRODUCTION, preferences) +
                    getSharedModule(appInfo, isTest = true) +
                    listOf(mockedKoinModules, statisticsModule, trophiesModule) +
                    module {
                        single<NetworkPathMonitor> { NetworkPathMonitorAndroid(get<Context>()) }
                        scope(named("statisticsScope")) {
                            scoped(named("statisticsStore")) { store<StatisticsState, StatisticsAction>(StatisticsState(), "statisticsReducer") }
                        }
                    },
            )
        }
    }

    fun stop() = stopKoin()

    /** Saves a run of [km] kilometres, half an hour from [start], as the run recorder leaves it in the store. */
    fun saveRun(id: String, start: Instant, km: Int) = runBlocking {
        get<GycRunRepository>(GycRunRepository::class.java).setRunRecord(
            GycRunRecord(
                localId = id,
                firstMissionIdentifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, "M-E01"),
                successfulChases = 1, materials = 2, supplies = 3,
                runStarted = start,
                runEnded = start + 30.minutes,
                unpausedDuration = 30.minutes,
                distance = km.toDistance(DistanceUnit.KILOMETERS),
            )
        )
    }

    /** A store on the reducer the feature's Koin module registers under [reducerName]. */
    fun <S, A : Any> store(initial: S, reducerName: String): Store<S, A> = createStore(
        initialState = initial,
        reducer = GlobalContext.get().get<Reducer<S, A>>(named(reducerName)),
        storeScope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined),
        dispatcherProvider = object : DispatcherProvider {
            override val io = Dispatchers.IO
            override val main = Dispatchers.Unconfined
            override val default = Dispatchers.Default
        },
    )
}
