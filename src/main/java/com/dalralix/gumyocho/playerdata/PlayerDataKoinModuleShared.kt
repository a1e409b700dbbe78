/*
 * Registers the player-data dependencies in one Koin module and returns it as a single-element
 * list, so the caller can load it together with other modules. The caller's secure settings, app
 * info, channel and logging flag are captured by closure, while other dependencies are resolved
 * from the container with get(). Entries declared with single yield one instance per Koin
 * container, shared by every consumer; the rest are registered through sharedFactory.
 */
package com.dalralix.gumyocho.playerdata

import com.russhwolf.settings.Settings
import com.dalralix.gumyocho.core.di.sharedFactory
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.playerdata.interactors.AutoDownloadInteractor
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.gumyocho.playerdata.interactors.CodexInteractor
import com.dalralix.gumyocho.playerdata.interactors.DebugInteractor
import com.dalralix.gumyocho.playerdata.interactors.IntervalTrainingInteractor
import com.dalralix.gumyocho.playerdata.interactors.MembershipInteractor
import com.dalralix.gumyocho.playerdata.interactors.PlayerRunsInteractor
import com.dalralix.gumyocho.playerdata.interactors.ProgressInteractor
import com.dalralix.gumyocho.playerdata.interactors.RunRecorderInteractor
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.gumyocho.playerdata.interactors.StatisticsInteractor
import com.dalralix.gumyocho.playerdata.interactors.TrainingInteractor
import com.dalralix.gumyocho.playerdata.interactors.TrophyCabinetInteractor
import com.dalralix.gumyocho.playerdata.interactors.UnlocksInteractor
import com.dalralix.gumyocho.playerdata.interactors.ZombieLinkInteractor
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycMissionProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycSeriesProgressRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrainingRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import kotlinx.serialization.json.Json
import org.koin.dsl.module

/**
 * enableNetworkLogs defaults to false and is forwarded only to ZombieLinkApi.
 */
fun playerDataSharedKoinModules(
    secureSettings: Settings,
    appInfo: AppInfo,
    zombieLinkChannel: ZombieLinkChannel,
    enableNetworkLogs: Boolean = false,
) = listOf(
    module {
        single {
            // encodeDefaults writes properties even when they equal their default values, and
            // ignoreUnknownKeys makes decoding skip JSON fields the model lacks instead of
            // throwing.
            Json {
                encodeDefaults = true
                ignoreUnknownKeys = true
            }
        }

        single {
            GycKeyValueRepository()
        }

        single {
            // Receives the secureSettings passed to this function rather than a Settings resolved
            // from Koin.
            GycPlayerRepository(secureSettings)
        }
        single {
            // Both get() calls run when ZombieLinkApi is first requested; deviceInfo has no
            // definition in this module, so another loaded module must supply it or resolution
            // fails at that point.
            ZombieLinkApi(
                repository = get(),
                appInfo = appInfo,
                deviceInfo = get(),
                enableNetworkLogging = enableNetworkLogs
            )
        }

        //Singletons
        single {
            // Koin creates each single lazily on first request, so any state these interactors
            // hold is seen by all callers.
            PlayerRunsInteractor()
        }

        single {
            MembershipInteractor()
        }

        single {
            ZombieLinkInteractor(zombieLinkChannel)
        }

        single {
            UnlocksInteractor()
        }

        single {
            BaseInteractor()
        }

        single {
            TrophyCabinetInteractor()
        }

        // isDebug is read once, when the module is built; in a non-debug build DebugInteractor is
        // never registered, and requesting it fails.
        if (appInfo.isDebug) {
            sharedFactory { DebugInteractor() }
        }

        sharedFactory { AutoDownloadInteractor() }
        sharedFactory { IntervalTrainingInteractor() }
        sharedFactory { ProgressInteractor() }
        sharedFactory { RunRecorderInteractor() }
        sharedFactory { SettingsInteractor() }
        sharedFactory { StatisticsInteractor() }
        sharedFactory { TrainingInteractor() }
        sharedFactory { CodexInteractor() }

        //Factories
        sharedFactory {
            // Repositories here use sharedFactory, unlike the key-value and player repositories
            // above, which are singles.
            GycRunRepository()
        }
        sharedFactory {
            GycBaseRepository()
        }
        sharedFactory {
            GycMissionProgressRepository()
        }
        sharedFactory {
            GycSeriesProgressRepository()
        }
        sharedFactory {
            GycTrainingRepository()
        }
        sharedFactory {
            GycTrophyCabinetRepository()
        }
    }
)
