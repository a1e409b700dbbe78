/*
 * Keeps the player's trophy cabinet: it combines the stored cabinet record, trophy documents,
 * cabinet conversations, founder membership and a debug unlock switch into one shared
 * resolved-case flow, and it changes the record for purchases and currency grants. Each write runs
 * inside the repository's performUpdate block, reads the record again there and sets
 * hasLocalChanges. Currency grants, and conflict resolution that keeps the local record, then call
 * autoSync to push the record in the background. Purchases check episode completion first, then
 * prior ownership, then funds.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.GycResult
import com.dalralix.gumyocho.core.appTime
import com.dalralix.gumyocho.models.membership.Entitlements
import com.dalralix.gumyocho.core.coroutines.DispatchProvider
import com.dalralix.gumyocho.core.defaultShareIn
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsConversation
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.content.NcsTrophy
import com.dalralix.gumyocho.models.content.getAllDocumentsFlow
import com.dalralix.gumyocho.models.content.getDocumentsFlow
import com.dalralix.gumyocho.models.decisions.evaluateDialogDecision
import com.dalralix.gumyocho.models.decisions.UnlockedTrophyDecisionState
import com.dalralix.gumyocho.models.playerdata.GycTrophyCabinetRecord
import com.dalralix.gumyocho.models.trophyCaseResolution.ResolvedTrophyCase
import com.dalralix.gumyocho.models.trophyCaseResolution.TrophyCabinetShelfConversation
import com.dalralix.gumyocho.models.trophyCaseResolution.TrophyCabinetShopConversation
import com.dalralix.gumyocho.models.trophyCaseResolution.TrophyCabinetShopNoTrophiesConversation
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycTrophyCabinetRepository
import com.dalralix.gumyocho.playerdata.interactors.repositories.performUpdate

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class TrophyCabinetInteractor : KoinComponent {

    private val dispatchProvider: DispatchProvider by inject()
    internal val trophyCabinetRepository: GycTrophyCabinetRepository by inject()
    internal val progressInteractor: ProgressInteractor by inject()
    private val zombieLinkInteractor: ZombieLinkInteractor by inject()

    private val membershipInteractor: MembershipInteractor by inject()

    /**
     * Only tryLock is used on this mutex, so a second sync request skips while one is running
     * instead of waiting in a queue.
     */
    private val syncMutex = Mutex()

    private val documentProvider: NcsDocumentProvider by inject()

    /**
     * Debug switch: while true it is passed to the builder as isDebug and purchase skips the
     * episode check. unlockAllTrophies sets it to false in non-debug builds.
     */
    internal val unlockAllTrophiesState = MutableStateFlow(false)

    /**
     * These are returned wrapped in GycResult from purchase and purchaseTrophy, not thrown.
     */
    interface TrophyExceptions {
        class UnknownTrophyException(val trophyId: Identifier.NcsDocument) : Throwable("Trophy:${trophyId} not found"), TrophyExceptions
        class IneligibleTrophyException(val trophy: NcsTrophy) : Throwable("Trophy:${trophy} not eligible for purchase"), TrophyExceptions
        class TrophyAlreadyPurchasedException(val trophy: NcsTrophy) : Throwable("Trophy:${trophy} already purchased"), TrophyExceptions
        class InsufficientFundsException(val insufficientCurrencies: Set<Identifier.NcsDocument>) : Throwable("Insufficient funds to purchase trophy: $insufficientCurrencies"), TrophyExceptions
    }

    /**
     * Lazy, so the combined flow and its sharing scope are built once, on first access. Records
     * that differ only in changes equalsIgnoringNonUIChanges ignores do not trigger a rebuild.
     */
    val resolvedTrophyCase: Flow<ResolvedTrophyCase> by lazy {
        val trophyCabinetFlow = trophyCabinetRepository.getTrophyCabinetRecordFlow()
            .distinctUntilChanged{ old, new -> old.equalsIgnoringNonUIChanges(new) }

        val allTrophyDocuments = documentProvider.getAllDocumentsFlow<NcsTrophy>(NcsSchema.Trophy)

        val trophyCabinetConversations =
            documentProvider.getDocumentsFlow<NcsConversation>(
                setOf(TrophyCabinetShelfConversation, TrophyCabinetShopConversation, TrophyCabinetShopNoTrophiesConversation)
            )

        // Reduced to a founder Boolean and deduplicated, so membership changes that do not alter
        // this entitlement do not rebuild the case.
        val membershipsFlow =
            membershipInteractor.membershipsFlow.map { memberships -> memberships.satisfiesEntitlement(Entitlements.EntitlementId.MarvelMoveFounder) }
                .distinctUntilChanged()

        // combine emits only after all five flows have emitted at least once. Each emission builds
        // a fresh ResolvedTrophyCase, with null trophy or conversation lists treated as empty.
        combine(
            unlockAllTrophiesState,
            membershipsFlow,
            trophyCabinetFlow,
            allTrophyDocuments,
            trophyCabinetConversations,
        ) { unlockAll, isFounder, trophyCabinetRecord, trophies, conversations ->
            ResolvedTrophyCaseBuilder(this@TrophyCabinetInteractor)(
                isDebug = unlockAll,
                isFounder = isFounder,
                record = trophyCabinetRecord,
                ncsTrophies = trophies.orEmpty(),
                conversations = conversations.orEmpty(),
            )
        }.defaultShareIn(CoroutineScope(dispatchProvider.io))
    }

    internal fun unlockAllTrophies(shouldUnlock: Boolean) {
        unlockAllTrophiesState.value = if (get<AppInfo>().isDebug) {
            shouldUnlock
        } else {
            false
        }
    }

    /**
     * Keeps the scripts whose condition is satisfied under the given decision state and joins
     * their scenes in script order.
     */
    private fun NcsConversation.getPassingScenes(currentProgressDecisionState: UnlockedTrophyDecisionState): List<NcsConversation.Script.Scene> {
        return scripts
            .filter { script -> evaluateDialogDecision(script.condition, currentProgressDecisionState).isSatisfied }
            .flatMap { it.scenes }
    }

    suspend fun updateAfterConflict(
        remoteRecord: GycTrophyCabinetRecord,
        keepLocalRecord: Boolean,
    ) {
        // Remote wins: the remote record is stored as unchanged and no sync is started.
        if (!keepLocalRecord) {
            trophyCabinetRepository.setTrophyCabinetRecord(remoteRecord.copy(hasLocalChanges = false))
        } else {
            // Local wins: the local content is kept, the remote version number is adopted and the
            // record is marked changed before a sync is launched.
            trophyCabinetRepository.performUpdate {
                val trophyCabinetRecord = trophyCabinetRepository.getTrophyCabinetRecord()
                trophyCabinetRepository.setTrophyCabinetRecord(
                    trophyCabinetRecord.copy(
                        hasLocalChanges = true,
                        version = remoteRecord.version
                    )
                )
            }
            autoSync()
        }
    }

    /**
     * A wrong schema or a document of the wrong type throws IllegalArgumentException from require.
     * A document that is not found returns UnknownTrophyException instead.
     */
    suspend fun purchaseTrophy(trophyId: Identifier.NcsDocument): GycResult<NcsTrophy> {
        require(trophyId.schema == NcsSchema.Trophy) { "TrophyId must be a Trophy" }
        val trophy = documentProvider.selectSuspending(trophyId)?.let { document ->
            require(document is NcsTrophy) { "Requested document not of type: ${NcsTrophy::class.qualifiedName}" }
            document
        }
        return trophy?.let { purchase(it) }
            ?: GycResult(TrophyExceptions.UnknownTrophyException(trophyId))
    }

    suspend fun purchase(trophy: NcsTrophy): GycResult<NcsTrophy> {
        // Every episode listed on the trophy needs a progress record with hasEverCompleted true,
        // and a missing record counts as not completed. For episodes [A, B] with only A completed,
        // the result is Ineligible. An empty episode list passes.
        if (!unlockAllTrophiesState.value) {
            progressInteractor.getEpisodeProgress(trophy.episodes.toSet())
                .associateBy { p -> p.missionIdentifier }
                .let { episodeRecords ->
                    trophy.episodes.forEach { episodeIdentifier ->
                        episodeRecords[episodeIdentifier].let { episodeRecord ->
                            if (episodeRecord?.hasEverCompleted != true) {
                                return GycResult(TrophyExceptions.IneligibleTrophyException(trophy))
                            }
                        }
                    }
                }
        }

        // A trophy already in trophyRecords fails here, before any currency is read or changed.
        trophyCabinetRepository.getTrophyCabinetRecord().let { trophyCabinetRecord ->
            trophyCabinetRecord.trophyRecords.firstOrNull { it.trophyId == trophy.identifier }?.let {
                return GycResult(TrophyExceptions.TrophyAlreadyPurchasedException(trophy))
            }
        }

        // The funds check and the deduction both run inside performUpdate, on the record read
        // within the block.
        return trophyCabinetRepository.performUpdate {
            val trophyCabinetRecord = trophyCabinetRepository.getTrophyCabinetRecord()
            val currencies = trophyCabinetRecord.currencies.toMutableMap()
            // Collects every currency whose balance is below its price, with a missing balance
            // read as 0. For the price {gold:10, gem:2} and the balance {gold:15}, the result is
            // {gem}, and the block returns without deducting anything.
            val insufficientCurrencies = trophy.normalizedPrices
                .filter { (currencyId, amount) -> currencies.getOrElse(currencyId) { 0 } < amount }
                .keys
            if (insufficientCurrencies.isNotEmpty()) {
                return@performUpdate GycResult<NcsTrophy>(TrophyExceptions.InsufficientFundsException(insufficientCurrencies))
            }

            // Deducts each price from its balance, so gold 15 with a price of 10 leaves 5.
            trophy.normalizedPrices.forEach { (currencyId, amount) ->
                currencies[currencyId] = currencies.getOrElse(currencyId) { 0 } - amount
            }

            // Adds the trophy with the current app time and maps the currency keys back to their
            // uri strings for rawCurrencies. purchase does not call autoSync itself.
            trophyCabinetRepository.setTrophyCabinetRecord(
                trophyCabinetRecord.copy(
                    hasLocalChanges = true,
                    trophyRecords = trophyCabinetRecord.trophyRecords + GycTrophyCabinetRecord.GycTrophyRecord(trophyId = trophy.identifier, unlockedTimestamp = appTime()),
                    rawCurrencies = currencies.mapKeys { it.key.uri },
                )
            )
            GycResult(trophy)
        }
    }

    /**
     * A non-currency id throws. A zero or negative amount returns without writing the record or
     * starting a sync.
     */
    internal suspend fun addCurrency(currencyId: Identifier.NcsDocument, amount: Int) {
        require(currencyId.schema == NcsSchema.Currency) { "Adding a non currency to the trophy cabinet! $currencyId" }
        if (amount <= 0) return

        addCurrencies(mapOf(currencyId to amount))
    }

    internal suspend fun addCurrencies(currencies: Map<Identifier.NcsDocument, Int>) {
        trophyCabinetRepository.performUpdate {
            trophyCabinetRepository.getTrophyCabinetRecord().let { trophyCabinetRecord ->
                trophyCabinetRepository.setTrophyCabinetRecord(
                    trophyCabinetRecord.copy(
                        hasLocalChanges = true,
                        rawCurrencies = trophyCabinetRecord.currencies
                            .toMutableMap()
                            .apply {
                                // Entries with zero or negative amounts are skipped. Adding
                                // {coin:5} to a balance of {coin:3} gives 8.
                                currencies.forEach { (id, amount) ->
                                    if(amount <= 0) return@forEach

                                    this[id] = this.getOrElse(id) { 0 } + amount
                                }
                            }
                            .mapKeys { it.key.uri }
                    )
                )
            }
        }

        // Runs even when every entry was skipped, because the record is still rewritten with
        // hasLocalChanges set.
        autoSync()
    }

    // Skips the sync when one is already running.
    internal suspend fun autoSync(): Job = CoroutineScope(dispatchProvider.io).launch {
        // tryLock does not suspend, and autoSync returns the launched Job at once. A caller can
        // join that Job to wait for the sync to finish or be skipped.
        if (syncMutex.tryLock()) {
            zombieLinkInteractor.syncTrophyCabinet()
            syncMutex.unlock()
        }
    }

}
