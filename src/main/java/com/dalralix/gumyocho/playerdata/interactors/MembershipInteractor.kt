/*
 * Works out which memberships a player currently holds and whether a monthly discount offer
 * applies. Memberships come from three sources: ZombieLink entitlements read through
 * ZombieLinkInteractor, an IAP state set by updateIapMembership, and a debug override set by
 * forceDebugMembership. A non-null override wins; otherwise the ZombieLink membership is merged
 * with the IAP one. The same rule is offered as a one-shot suspend read and as a shared flow that
 * replays its latest value. The discount check is also offered both ways, built on progress
 * records from ProgressInteractor, and a debug Boolean can force its answer.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.models.membership.Entitlements
import com.dalralix.gumyocho.models.membership.MarvelMoveMembership
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.membership.ZombiesRunMembership
import com.dalralix.gumyocho.models.membership.ZombiesRunMembershipImpl
import com.dalralix.gumyocho.models.membership.asMembership
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Membership interactor to hold the current memberships state.
 *
 * It combines from ZombieLink entitlements, IAP memberships, and debug custom memberships.
 */
class MembershipInteractor : KoinComponent {
    /**
     * Initial IAP state before any purchase data arrives; both parts have origin None and level
     * Free.
     */
    private val freeMembership = Memberships(
        zr = ZombiesRunMembershipImpl(
            origin = Memberships.Origin.None,
            level = ZombiesRunMembership.Level.Free,
        ),
        marvel = object : MarvelMoveMembership {
            override val origin: Memberships.Origin = Memberships.Origin.None
            override val level: MarvelMoveMembership.Level = MarvelMoveMembership.Level.Free
        },
    )

    private val zombieLinkInteractor: ZombieLinkInteractor by inject()
    private val progressInteractor: ProgressInteractor by inject()
    private val dispatchProvider: DispatchProvider by inject()

    /**
     * Missing entitlements become an empty Entitlements map, so downstream code never receives
     * null, and equal consecutive values are dropped so memberships are not recomputed for an
     * unchanged account.
     */
    val zombieLinkEntitlements: Flow<Entitlements> by lazy {
        zombieLinkInteractor.zombieLinkAccountFlow
            .map { it.entitlements ?: Entitlements(emptyMap()) }
            .distinctUntilChanged()
    }

    /**
     * One-shot counterpart of zombieLinkEntitlements with the same empty-map fallback.
     */
    suspend fun getZombieLinkEntitlements(): Entitlements =
        zombieLinkInteractor.getZombieLinkAccount().entitlements ?: Entitlements(emptyMap())

    /**
     * Starts at freeMembership so the combine in membershipsFlow has an IAP value from the start;
     * only updateIapMembership replaces it.
     */
    private val iapMembershipStateFlow: MutableStateFlow<Memberships> = MutableStateFlow(freeMembership)

    /**
     * Null means no override; any non-null value replaces the combined result in both
     * membershipsFlow and getMemberships.
     */
    internal val debugMembershipStateFlow = MutableStateFlow<Memberships?>(null)

    /**
     * combine waits until each input has emitted once; the two state flows emit at once, so the
     * first result arrives with the first ZombieLink entitlements. SharingStarted.Lazily starts
     * collecting on the first subscriber and keeps running, and replay = 1 hands late subscribers
     * the latest value.
     */
    val membershipsFlow: SharedFlow<Memberships> by lazy {
        combine(
            zombieLinkEntitlements
                .map { ent -> ent.asMembership() }
                .distinctUntilChanged(),
            iapMembershipStateFlow,
            debugMembershipStateFlow,
        ) { zlMembership, iapState, debugMembership ->
            debugMembership
                ?: zlMembership.merge(iapState)
        }
            .onEmpty { freeMembership }
            .distinctUntilChanged()
            .shareIn(
                scope = CoroutineScope(get<DispatchProvider>().default),
                started = SharingStarted.Lazily,
                replay = 1,
            )
    }

    /**
     * Applies membershipsFlow's rule to current values: an override returns at once without
     * fetching the ZombieLink account; otherwise the fetched entitlements become a membership
     * merged with the current IAP state.
     */
    suspend fun getMemberships(): Memberships {
        debugMembershipStateFlow.value?.let { return it }
        val zlDeferred = getZombieLinkEntitlements().asMembership()
        return zlDeferred.merge(iapMembershipStateFlow.value)
    }

    /**
     * Updates the IAP-derived memberships; both memberships must have an IAP origin.
     */
    fun updateIapMembership(iapMembership: Memberships) {
        // When either part has another origin, for example an IAP ZR membership paired with a None
        // Marvel one, this throws IllegalArgumentException and the previous IAP state stays.
        require(
            (iapMembership.zr.origin is Memberships.Origin.IAP) &&
                (iapMembership.marvel.origin is Memberships.Origin.IAP),
        ) {
            "IAP membership data must have an IAP origin: $iapMembership"
        }

        iapMembershipStateFlow.value = iapMembership
    }

    /**
     * Passing null removes the override, so memberships fall back to the merged ZombieLink and IAP
     * result.
     */
    internal fun forceDebugMembership(memberships: Memberships?) {
        debugMembershipStateFlow.value = memberships
    }

    /**
     * Null lets the progress rules decide; true or false forces the answer in both
     * zrDiscountIsAvailable and zrDiscountAvailability.
     */
    internal val debugForcedDiscountStateFlow = MutableStateFlow<Boolean?>(null)

    suspend fun zrDiscountIsAvailable(): Boolean {
        // Skip the progress lookups entirely if it's forced
        if (debugForcedDiscountStateFlow.value == true) return true
        if (debugForcedDiscountStateFlow.value == false) return false

        // Read once so every window below is measured from the same time.
        val timeMark = appTime()

        val dayOfMonth = timeMark.toLocalDateTime(TimeZone.currentSystemDefault()).dayOfMonth
        // The offer window is days 1 to 3 and 27 to 31 of the month: day 2 or 28 passes, day 15
        // fails.
        val validTimeOfMonth = dayOfMonth in 1..3 || dayOfMonth in 27..31

        if (!validTimeOfMonth) return false

        val lastPlayedRecord = progressInteractor.getLatestSeriesProgressRecords(1)
            .firstOrNull() ?: return false

        // 30 * 5 gives 150 days; a player last active 151 days ago gets no discount.
        val playedInLastFiveMonths = (timeMark - lastPlayedRecord.lastPlayedTime) <= (30 * 5).days
        if (!playedInLastFiveMonths) return false

        // A latest series with no completion time disqualifies the player.
        val lastCompletedRecord = lastPlayedRecord.lastCompletedTime ?: return false

        val completedInLastWeek = (timeMark - lastCompletedRecord) <= 7.days
        if (!completedInLastWeek) return false

        val last15CompletionEpisodes = progressInteractor.getLatestEpisodeCompletions(15)

        // Fewer than 15 completions fail outright; with 15, the list's last element must be within
        // 30 * 6 = 180 days.
        val completed15edEpisodesInLast6Months = if (last15CompletionEpisodes.size >= 15) {
            (timeMark - last15CompletionEpisodes.last()) <= (30 * 6).days
        } else {
            false
        }

        return completed15edEpisodesInLast6Months
    }

    val zrDiscountAvailability: Flow<Boolean> by lazy {
        // transformLatest cancels the running inner flow whenever the debug value changes, so
        // setting the override back to null restarts the progress-based combine.
        debugForcedDiscountStateFlow.transformLatest { force ->
            when (force) {
                true -> flowOf(true)
                false -> flowOf(false)
                null ->
                    combine(
                        progressInteractor.getLatestSeriesProgressRecordsFlow(1),
                        progressInteractor.getLatestEpisodeCompletionsFlow(15),
                    ) { lastPlayedRecordList, last15CompletionEpisodes ->

                        val lastPlayedRecord = lastPlayedRecordList.firstOrNull() ?: return@combine (false)

                        // The time is read only when a progress flow emits, so moving into or out
                        // of the date window by itself produces no new value.
                        val timeMark = appTime()

                        val dayOfMonth = timeMark.toLocalDateTime(TimeZone.currentSystemDefault()).dayOfMonth
                        val validTimeOfMonth = dayOfMonth in 1..3 || dayOfMonth in 27..31

                        if (!validTimeOfMonth) return@combine false

                        val playedInLastFiveMonths = (timeMark - lastPlayedRecord.lastPlayedTime) <= (30 * 5).days
                        if (!playedInLastFiveMonths) return@combine false

                        val lastCompletedRecord = lastPlayedRecord.lastCompletedTime ?: return@combine false

                        val completedInLastWeek = (timeMark - lastCompletedRecord) <= 7.days
                        if (!completedInLastWeek) return@combine false

                        // Same 15-completion, 180-day rule as the suspend version.
                        val completed15edEpisodesInLast6Months = if (last15CompletionEpisodes.size >= 15) {
                            (timeMark - last15CompletionEpisodes.last()) <= (30 * 6).days
                        } else {
                            false
                        }

                        completed15edEpisodesInLast6Months
                    }
            }.run {
                // Forwards every value of the chosen inner flow until the next debug change
                // cancels it.
                emitAll(this)
            }
        }.distinctUntilChanged()
    }

    internal fun forceDiscountAvailability(force: Boolean?) {
        debugForcedDiscountStateFlow.value = force
    }
}
