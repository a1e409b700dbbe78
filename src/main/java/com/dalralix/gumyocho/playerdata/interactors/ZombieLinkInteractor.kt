/*
 * Links the player's account to the remote service and syncs the player's data with it, publishing
 * progress as a ZombieLinkSyncState flow. At construction a monitor coroutine applies the given
 * channel and then follows the API's login flow. Each logged-in value launches a full sync unless
 * one is already running, and each logged-out value cancels it. syncingMutex keeps sync() and the
 * single-area sync methods from running together, and those methods refuse to start while the full
 * sync job is active. Receipt and purchase pushes record the time of their last success under one
 * key-value entry, which is exposed as a timestamp flow.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.appTimeMillis
import com.dalralix.gumyocho.core.connectivity.NetworkPathMonitor
import com.dalralix.gumyocho.core.connectivity.NoConnection
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.coroutines.limited
import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.core.di.injectLogger
import com.dalralix.gumyocho.models.playerdata.GycBaseRecord
import com.dalralix.gumyocho.models.playerdata.GycRunRecord
import com.dalralix.gumyocho.models.playerdata.GycStatisticsRecord
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.models.playerdata.GycZombieLinkAccountRecord
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.MassUnit
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycBaseRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycKeyValueRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycRunRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.gumyocho.playerdata.interactors.synchers.BaseSyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.ProfileSyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.RunSyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.StatisticsSyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.SyncResult
import com.dalralix.gumyocho.playerdata.interactors.synchers.TrophySyncer
import com.dalralix.gumyocho.playerdata.interactors.synchers.UnlockablesSyncer
import com.dalralix.gumyocho.playerdata.zombielink.NetworkState
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkApi
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.PurchaseInfoTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.PurchasesTransport
import com.dalralix.gumyocho.playerdata.zombielink.transport.account.ReceiptTransport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Namespace and key of the key-value entry that holds the last successful receipt or purchase
 * push, in epoch milliseconds.
 */
private const val KEY_ZOMBIE_LINK = "ZL"
private const val KEY_ZOMBIE_LINK_RECEIPT_SYNC_TIMESTAMP = "RECEIPT_SYNC"

/**
 * Collaborators are resolved through Koin. The constructor's channel is applied only by
 * loginMonitorJob, through changeChannel.
 */
class ZombieLinkInteractor(
    zombieLinkChannel: ZombieLinkChannel
) : KoinComponent {
    /**
     * Resolved eagerly with get(), because syncDispatcher and loginMonitorJob use it while the
     * object is still being constructed, and Kotlin initialises properties top to bottom.
     */
    private val dispatchProvider: DispatchProvider = get()
    internal val logger by injectLogger("ZombieLinkInteractor")
    internal val api: ZombieLinkApi by inject()
    private val networkPathMonitor: NetworkPathMonitor by inject()

    // Repositories
    internal val playerRepository: GycPlayerRepository by inject()
    internal val runRepository: GycRunRepository by inject()

    // Interactors
    internal val playerRunsInteractor: PlayerRunsInteractor by inject()
    internal val statisticsInteractor: StatisticsInteractor by inject()

    // Repositories
    internal val baseRepository: GycBaseRepository by inject()
    internal val trophyCabinetRepository: GycTrophyCabinetRepository by inject()
    internal val keyValueRepository: GycKeyValueRepository by inject()

    /**
     * At most 6 coroutines of a full sync run at once. syncAllData launches its job and all its
     * async children on this dispatcher.
     */
    private val syncDispatcher = dispatchProvider.io.limited(6)
    /**
     * Starts as None and becomes Syncing in syncAllData. It then ends as NoNetwork, UnAuthorized,
     * Failure or Success, or goes back to None through cancelSync.
     */
    private val zombieLinkSyncStateFlow = MutableStateFlow<ZombieLinkSyncState>(None)

    // Locks
    private val syncingMutex = Mutex()

    /**
     * Within this class only the login monitor writes it. isLoggedIn() and the single-area syncs
     * read it instead of asking the API.
     */
    internal val isLoggedInState = MutableStateFlow(false)
    /**
     * Keeps the last launched full sync even after it completes, so checks use isActive rather
     * than null to decide whether a sync is running.
     */
    private var syncingJob: Job? = null

    // region Channels
    val zombieLinkChannel: ZombieLinkChannel
        get() = api.channel

    /**
     * Repeated emissions of the same channel are dropped.
     */
    val zombieLinkChannelFlow: Flow<ZombieLinkChannel>
        get() = api.channelFlow
            .distinctUntilChanged()
    // endregion

    // region Syncing flows
    val isSyncing: Boolean
        get() = zombieLinkSyncStateFlow.value == Syncing

    /**
     * Emits only when the state moves into or out of Syncing. For example, a change from NoNetwork
     * to Failure emits nothing new.
     */
    val isSyncingFlow: Flow<Boolean>
        get() = zombieLinkSyncStateFlow.map {
            it == Syncing
        }.distinctUntilChanged()

    val zombieLinkSyncState: Flow<ZombieLinkSyncState>
        get() = zombieLinkSyncStateFlow
    // endregion

    // region Logged in
    val isLoggedInFlow: Flow<Boolean>
        get() = isLoggedInState

    val accessTokenFlow
        get() = api.accessTokenFlow
    // endregion

    // region Encompassing data
    val zombieLinkAccountFlow: Flow<GycZombieLinkAccountRecord> by lazy {
        // Created once, on first access, so every reader shares the same deduplicated repository
        // flow.
        playerRepository.getZombieLinkAccountRecordFlow()
            .distinctUntilChanged()
    }
    // endregion


    // region Purchases
    val purchaseSyncTimestampFlow: SharedFlow<Instant?> by lazy {
        // Turns the stored milliseconds into an Instant, or null when no push has succeeded yet.
        // The result is shared in its own scope on the default dispatcher.
        keyValueRepository.getLongFlow(KEY_ZOMBIE_LINK, KEY_ZOMBIE_LINK_RECEIPT_SYNC_TIMESTAMP, null)
            .map { it?.let { Instant.fromEpochMilliseconds(it) } }
            .defaultShareIn(CoroutineScope(dispatchProvider.default))
    }
    // endregion

    private val loginMonitorJob = CoroutineScope(dispatchProvider.io).launch {
        // The channel is applied before any login value is handled, so a logout and data wipe from
        // a channel switch finish before syncing can begin.
        changeChannel(zombieLinkChannel)
        // collectLatest cancels handling of an older value when a newer one arrives. Handling is
        // short, because syncAllData only launches the job.
        api.isLoggedInFlow().collectLatest { switch ->
            val job = syncingJob

            isLoggedInState.value = switch

            if (switch) {
                // A true value while a sync is active does nothing. After a finished or cancelled
                // sync, it starts a new one.
                if (job == null || job.isActive.not()) syncAllData()
            } else {
                // A false value cancels any running sync without waiting for it to end.
                cancelSync()
            }
        }
    }

    // region Requests
    suspend fun getZombieLinkAccount(): GycZombieLinkAccountRecord {
        return playerRepository.getZombieLinkAccountRecord()
    }
    // endregion

    suspend fun isLoggedIn(): Boolean = isLoggedInState.value

    suspend fun getAccessToken(): String? = api.getAccessToken()

    // region Logic
    internal suspend fun changeChannel(zombieLinkChannel: ZombieLinkChannel) {
        // Switching to the current channel is a no-op, so local data is kept.
        if (api.channel == zombieLinkChannel) return

        // logout cancels and joins the running sync first, so the sync cannot write into the store
        // while it is being emptied.
        logout()

        // The local player data store is emptied before switching, so data fetched under the old
        // channel is not carried over to the new one.
        playerRepository.dataDataStoreImpl.deleteContent()

        api.changeChannel(zombieLinkChannel)
    }

    suspend fun loginAndSync(accessToken: String, refreshToken: String) {
        // Tokens are stored before syncing so that the API reports itself logged in when
        // syncAllData checks.
        api.setAuthTokens(accessToken, refreshToken)
        // If the login flow has already launched a full sync, the isActive check in syncAllData
        // keeps this call from starting a second one.
        sync()
    }

    suspend fun migrateLoginAndSync(usernameOrEmail: String, password: String) {
        api.loginWithUsername(usernameOrEmail, password)
        sync()
    }

    suspend fun logout() {
        // Order matters: request cancellation, wait for the job to finish, and only then log out
        // of the API.
        cancelSync()
        syncingJob?.join()
        api.logout()
    }

    suspend fun getPurchaseSyncTimestamp(): Instant? {
        return keyValueRepository.getLong(KEY_ZOMBIE_LINK, KEY_ZOMBIE_LINK_RECEIPT_SYNC_TIMESTAMP, null)
            ?.let { Instant.fromEpochMilliseconds(it) }
    }

    /**
     * Returns false without a network call when there is no access token. Otherwise it returns
     * true only for an Empty or Success answer, and in that case it stores the current app time as
     * the last push time.
     */
    suspend fun syncReceipt(
        encodedReceiptData: String,
        syncReason: String,
        transactionState: Int,
    ): Boolean {
        val accessToken = getAccessToken()
        if (accessToken == null) {
            logger.i { "Ignoring receipt sync request. Missing access token" }

            return false
        }

        val receiptTransport = ReceiptTransport(
            receiptData = encodedReceiptData,
            syncReason = syncReason,
            transactionState = transactionState,
            identityToken = accessToken,
        )

        val networkState = api.pushReceipt(receiptTransport)

        // An Empty answer counts as success just like Success. Every other network state leaves
        // the stored timestamp unchanged.
        val isSuccessful = networkState == NetworkState.Empty || networkState is NetworkState.Success

        if (isSuccessful) {
            val syncTimestamp = appTimeMillis()

            keyValueRepository.setLong(
                KEY_ZOMBIE_LINK,
                KEY_ZOMBIE_LINK_RECEIPT_SYNC_TIMESTAMP,
                syncTimestamp
            )
        }

        return isSuccessful
    }

    /**
     * Works like syncReceipt and writes the same timestamp entry, so purchaseSyncTimestampFlow
     * shows whichever of the two pushes succeeded last.
     */
    suspend fun syncPurchases(purchases: List<PurchaseInfoTransport>): Boolean {
        val accessToken = getAccessToken()
        if (accessToken == null) {
            logger.i { "Ignoring purchases sync request. Missing access token" }

            return false
        }

        val purchasesTransport = PurchasesTransport(
            token = accessToken,
            purchases = purchases
        )

        val networkState = api.pushPurchases(purchasesTransport)

        val isSuccessful = networkState == NetworkState.Empty || networkState is NetworkState.Success

        if (isSuccessful) {
            val syncTimestamp = appTimeMillis()

            keyValueRepository.setLong(
                KEY_ZOMBIE_LINK,
                KEY_ZOMBIE_LINK_RECEIPT_SYNC_TIMESTAMP,
                syncTimestamp
            )
        }

        return isSuccessful
    }
    // endregion

    // region General
    suspend fun setZombieLinkLocale(locale: String) {
        // Each setter copies the stored account record with one field changed and leaves the other
        // fields as they were.
        playerRepository.updateZombieLinkAccountRecord { it.copy(locale = locale) }
    }

    suspend fun setZombieLinkDistanceUnits(units: DistanceUnit) {
        playerRepository.updateZombieLinkAccountRecord { it.copy(distanceUnits = units) }
    }

    suspend fun setZombieLinkMassUnits(units: MassUnit) {
        playerRepository.updateZombieLinkAccountRecord { it.copy(massUnits = units) }
    }
    // endregion

    // region Syncing
    suspend fun sync() {
        // If the mutex is held by another sync() or by a single-area sync, this call returns at
        // once without syncing.
        if (syncingMutex.tryLock()) {
            // syncAllData only launches the job and returns, so the mutex is held for the launch
            // and not for the whole sync.
            syncAllData()
            syncingMutex.unlock()
        }
    }

    fun cancelSync() {
        val job = syncingJob ?: return
        // cancel() does not wait. The handler below runs once the job completes, or immediately if
        // it has already completed.
        job.cancel()
        job.invokeOnCompletion {
            // The state is reset only if this job is still the current one and the state is still
            // Syncing. A newer sync's state, or a finished result such as Success, is left alone.
            if (syncingJob === job) zombieLinkSyncStateFlow.compareAndSet(Syncing, None)
        }
    }

    /**
     * Holds the mutex for the whole call, so sync() cannot start meanwhile. Checks run in order:
     * not logged in gives 401, no network path gives 503, and an active full sync gives 503; only
     * then does the syncer run.
     */
    suspend internal fun syncStatistics(): SyncResult<GycStatisticsRecord> = syncingMutex.withLock {
        if (!isLoggedIn()) return@withLock SyncResult.Error(401, "Not logged in")

        val networkState = networkPathMonitor.currentNetworkPath()

        if (networkState == NoConnection) return@withLock SyncResult.Error(503, "No route to host")

        if (syncingJob?.isActive == true) return@withLock SyncResult.Error(503, "Sync already in progress")

        StatisticsSyncer(api, statisticsInteractor)
            .sync()
    }

    /**
     * Uses the same guards and codes as syncStatistics, then syncs only the trophy cabinet.
     */
    suspend internal fun syncTrophyCabinet(): SyncResult<GycTrophyCabinetRecord> = syncingMutex.withLock {
        if (!isLoggedIn()) return@withLock SyncResult.Error(401, "Not logged in")

        val networkState = networkPathMonitor.currentNetworkPath()

        if (networkState == NoConnection) return@withLock SyncResult.Error(503, "No route to host")

        if (syncingJob?.isActive == true) return@withLock SyncResult.Error(503, "Sync already in progress")

        TrophySyncer(api, trophyCabinetRepository)
            .sync()
    }

    /**
     * Uses the same guards and codes as syncStatistics, then syncs only the base.
     */
    suspend internal fun syncBase(): SyncResult<GycBaseRecord> = syncingMutex.withLock {
        if (!isLoggedIn()) return@withLock SyncResult.Error(401, "Not logged in")

        val networkState = networkPathMonitor.currentNetworkPath()

        if (networkState == NoConnection) return@withLock SyncResult.Error(503, "No route to host")

        if (syncingJob?.isActive == true) return@withLock SyncResult.Error(503, "Sync already in progress")

        BaseSyncer(api, baseRepository)
            .sync()
    }

    suspend internal fun syncRuns(): SyncResult<GycRunRecord> {
        // withLock is inline, so each return below leaves the function and releases the mutex on
        // the way out.
        syncingMutex.withLock {
            if (!isLoggedIn()) return SyncResult.Error(401, "Not logged in")

            val networkState = networkPathMonitor.currentNetworkPath()

            if (networkState == NoConnection) return SyncResult.Error(
                503,
                "No route to host"
            )

            if (syncingJob?.isActive == true) return SyncResult.Error(
                503,
                "Sync already in progress"
            )

            return RunSyncer(
                api,
                runRepository,
                playerRunsInteractor,
                playerRepository
            )
                .sync()
        }
    }

    /**
     * Syncs unlockables, then runs, and returns the first result that is not Success. For example,
     * an unlockables Error is returned as it is, and runs are never attempted.
     */
    suspend internal fun syncNewRuns(): SyncResult<*> {
        syncingMutex.withLock {
            if (!isLoggedIn()) return SyncResult.Error(401, "Not logged in")

            val networkState = networkPathMonitor.currentNetworkPath()

            if (networkState == NoConnection) return SyncResult.Error(
                503,
                "No route to host"
            )

            if (syncingJob?.isActive == true) return SyncResult.Error(
                503,
                "Sync already in progress"
            )

            val unlockablesSyncer = UnlockablesSyncer(api, playerRepository)
            val unlockablesResult = unlockablesSyncer
                .sync()

            // Any result other than Success, a Conflict included, is passed straight back to the
            // caller.
            if (unlockablesResult != SyncResult.Success) return unlockablesResult

            val runSyncResult = RunSyncer(
                api,
                runRepository,
                playerRunsInteractor,
                playerRepository
            )
                .sync()

            if (runSyncResult != SyncResult.Success) return runSyncResult

            // Unlockables are synced once more after the runs; this result is not reported
            unlockablesSyncer.sync()

            return runSyncResult
        }
    }

    // The login monitor and sync() can call this at once: the check and the launch are one step
    private suspend fun syncAllData(): Unit = synchronized(this) {
        // If a sync is already running, it returns without touching the state.
        if (syncingJob?.isActive == true) return

        // Set inside the lock and before the launch, so isSyncing is already true when the call
        // returns.
        zombieLinkSyncStateFlow.value = Syncing

        // The job's scope is a fresh one not tied to this object, and within this class only
        // cancelSync cancels it.
        syncingJob = CoroutineScope(dispatchProvider.io).launch(syncDispatcher) {
            // With no network path the sync ends as NoNetwork before any request is made.
            val networkState = networkPathMonitor.currentNetworkPath()
            if (networkState == NoConnection) {
                zombieLinkSyncStateFlow.value = NoNetwork

                return@launch
            }

            // This asks the API directly rather than isLoggedInState; if it reports logged out,
            // the sync ends as UnAuthorized.
            if (api.isLoggedIn().not()) {
                zombieLinkSyncStateFlow.value = UnAuthorized

                return@launch
            }

            // The profile syncs first. If it fails, the sync ends as Failure holding only that
            // error, and no other area is attempted.
            when (val localeSyncResult = ProfileSyncer(api, playerRepository).sync()) {
                is SyncResult.Success -> Unit
                is SyncResult.Error -> {
                    zombieLinkSyncStateFlow.value = Failure(
                        errors = listOf(localeSyncResult)
                    )

                    return@launch
                }

                is SyncResult.Conflict -> throw IllegalStateException("Unexpected Conflict when syncing profile")
            }

            // The base, trophy and run syncers run at the same time, limited by the parallelism of
            // syncDispatcher; the statistics sync once the runs are, so they count the runs uploaded.
            val baseSyncJob = async { BaseSyncer(api, baseRepository).sync() }
            val trophySyncJob = async { TrophySyncer(api, trophyCabinetRepository).sync() }
            val runSyncJob = async {
                RunSyncer(
                    api,
                    runRepository,
                    playerRunsInteractor,
                    playerRepository
                )
                    .sync()
            }
            // Statistics wait for the run sync to finish, whatever its result, and only then
            // start.
            val statsSyncJob = async { runSyncJob.await(); StatisticsSyncer(api, statisticsInteractor).sync() }

            val baseResult = baseSyncJob.await()
            val conflictedBase = baseResult as? SyncResult.Conflict

            val trophyResult = trophySyncJob.await()
            val conflictedTrophyCabinet = trophyResult as? SyncResult.Conflict

            // The results come back in list order: statistics first, then runs.
            val syncResults = listOf(statsSyncJob, runSyncJob).awaitAll()

            // Errors are gathered in this order: base, trophy cabinet, statistics, runs.
            val errors = buildList {
                if (baseResult is SyncResult.Error) add(baseResult)

                if (trophyResult is SyncResult.Error) add(trophyResult)

                syncResults.forEach {
                    if (it is SyncResult.Error) add(it)
                }
            }

            // Success needs no errors and no base or trophy conflict. For example, a base Conflict
            // plus a run Error gives Failure with baseConflict set and errors holding only the run
            // error. A Conflict from runs or statistics is neither collected nor reported.
            val zombieLinkSyncState =
                if (errors.isEmpty() && conflictedBase == null && conflictedTrophyCabinet == null)
                    Success
                else
                    Failure(
                        baseConflict = conflictedBase,
                        trophyCabinetConflict = conflictedTrophyCabinet,
                        errors = errors
                    )

            // If the job is cancelled before this point, the state stays Syncing until
            // cancelSync's completion handler resets it to None.
            zombieLinkSyncStateFlow.value = zombieLinkSyncState
        }
    }
    // endregion
}
