/*
 * Debug-only facade that forwards developer actions to other interactors: wiping player data,
 * switching the ZombieLink channel, granting base resources and trophy-cabinet currencies, forcing
 * unlocks, memberships and discounts, and exporting run records as GPX files. Dependencies are
 * injected lazily through Koin, and construction throws unless AppInfo reports a debug build. The
 * exposed state flows are the wrapped interactors' own instances, so a toggle written here is seen
 * by them. Order matters in two places: logout runs before the repository is cleared, and the
 * channel changes before that wipe.
 */
package com.dalralix.gumyocho.playerdata.interactors

import com.dalralix.gumyocho.core.FileLocation
import com.dalralix.gumyocho.core.FileSystem
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsCurrency
import com.dalralix.gumyocho.models.content.NcsDocumentProvider
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.simplifyPath
import com.dalralix.gumyocho.models.units.toDistance
import com.dalralix.gumyocho.playerdata.interactors.repositories.GycPlayerRepository
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class DebugInteractor: KoinComponent {

    private val zombieLinkInteractor: ZombieLinkInteractor by inject()
    private val baseInteractor: BaseInteractor by inject()
    private val trophyCabinetInteractor: TrophyCabinetInteractor by inject()
    private val unlocksInteractor: UnlocksInteractor by inject()
    private val membershipInteractor: MembershipInteractor by inject()
    private val playerRunsInteractor: PlayerRunsInteractor by inject()
    private val playerRepository: GycPlayerRepository by inject()
    private val ncsDocumentProvider: NcsDocumentProvider by inject()
    /**
     * Init blocks and property initializers run in declaration order, so this check runs before
     * the property initializers below touch the lazily injected interactors; in a release build
     * construction fails with IllegalArgumentException.
     */
    init {
        if (!get<AppInfo>().isDebug) {
            throw IllegalArgumentException("DebugInteractor is only available in debug builds")
        }
    }

    /**
     * The reference is shared rather than copied, so setting its value changes the flag inside
     * unlocksInteractor directly.
     */
    val isForcingEpisodeUnlockDuration: MutableStateFlow<Boolean> = unlocksInteractor.isForcingEpisodeUnlockDuration
    suspend fun deleteAllPlayerData() {
        zombieLinkInteractor.logout()
        playerRepository.clearPlayerData()
    }

    /**
     * The let block evaluates to deleteAllPlayerData's Unit result; the data wipe runs after the
     * switch, so no player data stays stored once the channel is changed.
     */
    suspend fun changeChannel(zombieLinkChannel: ZombieLinkChannel) = let{
        zombieLinkInteractor.changeChannel(zombieLinkChannel)
        deleteAllPlayerData()
    }

    fun setEpisodeUnlockDuration(duration: Duration?) {
        unlocksInteractor.setEpisodeUnlockDuration(duration)
    }

    val isForcingBaseStructuresUnlock: MutableStateFlow<Boolean> = baseInteractor.unlockAllStructuresState

    /**
     * addResources takes supplies first and materials second, as the two single-resource helpers
     * show by passing zero in the other slot.
     */
    suspend fun addSuppliesToBase(count: Int) {
        baseInteractor.addResources(count, 0)
    }

    suspend fun addMaterialsToBase(count: Int) {
        baseInteractor.addResources(0, count)
    }

    suspend fun addDebugResourcesToBase() {
        baseInteractor.addResources(
            100,
            100
        )
    }

    fun unlockAllBaseStructures(shouldUnlock: Boolean) {
        baseInteractor.unlockAllStructures(shouldUnlock)
    }

    suspend fun addCurrencyToTrophyCabinet(currencyId: Identifier.NcsDocument, amount: Int) {
        trophyCabinetInteractor.addCurrency(currencyId, amount)
    }

    /**
     * Loads every Currency-schema document, keeps only NcsCurrency instances and maps each
     * identifier to 100; identifiers that repeat collapse into one map entry, so three distinct
     * currencies give three entries of 100 each.
     */
    suspend fun addDebugCurrenciesToCabinet() {
        val amountToAdd = 100
        val currencies = ncsDocumentProvider.selectAllSuspending(
            schema = NcsSchema.Currency
        ).filterIsInstance<NcsCurrency>()
        val currencyCounts = currencies
            .associateTo(mutableMapOf()) {
                it.identifier to amountToAdd
            }
        trophyCabinetInteractor.addCurrencies(currencyCounts)
    }

    val isForcingTrophiesUnlock: MutableStateFlow<Boolean> = trophyCabinetInteractor.unlockAllTrophiesState

    fun unlockAllTrophies(shouldUnlock: Boolean) {
        trophyCabinetInteractor.unlockAllTrophies(shouldUnlock)
    }

    fun forceDebugMembership(memberships: Memberships) {
        membershipInteractor.forceDebugMembership(memberships)
    }

    /**
     * Emits true while a forced membership value is present and false once that state is null.
     */
    val isForcingMembership: Flow<Boolean> = membershipInteractor.debugMembershipStateFlow.map { memberships ->
        memberships != null
    }
    fun forceDiscount(shouldForce: Boolean?) {
        membershipInteractor.forceDiscountAvailability(shouldForce)
    }

    /**
     * True for any non-null forced value, so forcing the discount off still reports as forcing.
     */
    val isForcingDiscount: Flow<Boolean> = membershipInteractor.debugForcedDiscountStateFlow.map { forcedDiscount ->
        forcedDiscount != null
    }

    /**
     * Runs on the IO dispatcher and returns only the number of files written in this call; skipped
     * runs are not counted.
     */
    suspend fun saveRunsAsGpxFiles(): Int = withContext(Dispatchers.IO) {
        var savedCount = 0
        // Whole units truncate, so a 0.9 km run counts as 0 and is dropped; a null distance is
        // treated as 0 as well.
        val runRecords = playerRunsInteractor.getRunRecords()
            .filter {
                (it.distance?.inWholeKilometers ?: 0L) >= 1L && it.unpausedDuration.inWholeMinutes >= 1
            }
        val fileSystem = get<FileSystem>()
        runRecords.forEach { runRecord ->
            val runStartedLocalDateTime = runRecord.runStarted.toLocalDateTime(TimeZone.currentSystemDefault())
            // Date-time fields are not zero-padded, and a run without a serverId gets the suffix
            // 0, so two such runs started in the same second would map to the same file name.
            val fileName =
                "${runStartedLocalDateTime.year}-${runStartedLocalDateTime.monthNumber}-${runStartedLocalDateTime.dayOfMonth} ${runStartedLocalDateTime.hour}-${runStartedLocalDateTime.minute}-${runStartedLocalDateTime.second}_${runRecord.serverId ?: 0L}.gpx"
            // An existing file causes the run to be skipped, so repeated calls export only runs
            // that have no file yet.
            if(fileSystem.fileExists(FileLocation.Documents, "gpx/$fileName")) {
                return@forEach
            }
            // A null detailed record, or one with null or empty locations, is skipped without
            // writing anything.
            playerRunsInteractor.getRunRecord(runRecord.localId)?.let { detailedRecord ->
                val locations = detailedRecord.locations
                if (locations.isNullOrEmpty()) {
                    return@forEach
                }

                // Reduces the path with a tolerance of 4 meters; the result is written as a second
                // track segment next to the full point list.
                val simplifiedLocations = locations.simplifyPath(4.toDistance(DistanceUnit.METERS))


                // One track segment with all recorded points, one with the simplified path
                val gpxContent = "<gpx><metadata><time>${detailedRecord.runStarted}</time><name>${runRecord.firstMissionIdentifier.uri}</name><desc>trkpt count:${locations.size}, Simplified trkpt count:${simplifiedLocations.size}</desc></metadata><trk><trkseg>${
                    locations.joinToString(
                        ""
                    ) {
                        "<trkpt lat=\"${it.latitude}\" lon=\"${it.longitude}\"><time>${it.timestamp}</time></trkpt>"
                    }
                }</trkseg><trkseg>${
                    simplifiedLocations.joinToString(
                        ""
                    ) {
                        "<trkpt lat=\"${it.latitude}\" lon=\"${it.longitude}\"><time>${it.timestamp}</time></trkpt>"
                    }
                }</trkseg></trk></gpx>"
                // Writes the file into the gpx folder under Documents; the earlier existence check
                // uses the same folder and name.
                fileSystem.writeFile(
                    FileLocation.Documents,
                    "gpx",
                    fileName,
                    gpxContent.encodeToByteArray(),
                )
                savedCount++
            }
        }
        savedCount
    }
}
