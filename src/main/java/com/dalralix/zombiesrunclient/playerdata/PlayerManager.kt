/*
 * Loads or creates the current player's stored record tree from PlayerDatabase and wraps each
 * sub-record in a controller that the rest of the client uses. The companion's
 * createCurrentPlayerManager reads the player id from default SharedPreferences, fetches or builds
 * a TopRecord with all sub-records and a default base, and passes it to the private constructor.
 * The init block then builds controllers in dependency order, fills in any missing sub-records,
 * starts next-mission sync, sets up the lazily triggered base resolution stream, and recovers
 * interrupted runs. Run, unlock and progress calls delegate to those controllers. Small UI flags
 * such as tooltips, ads and first-launch state live in SharedPreferences.
 */
package com.dalralix.zombiesrunclient.playerdata

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.preference.PreferenceManager
import android.util.Log

import com.dalralix.commonlibraries.zombielink.requestManagers.RunRequestManager
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.ObservableList.ObservableList
import com.dalralix.coreutils.observable.Observer
import com.dalralix.coreutils.observable.Source
import com.dalralix.coreutils.prerequisites.PrerequisitesEvaluatorProvider
import com.dalralix.database.DatabaseObjectInitialiser
import com.dalralix.errors.Result
import com.dalralix.gameengine.GamePlayableMission
import com.dalralix.gameengine.GamePlayableMissionSaveable
import com.dalralix.gameengine.data.Run
import com.dalralix.gameengine.datasource.RunSaver
import com.dalralix.gameengine.transport.GameSettings
import com.dalralix.gameengine.transport.RunSettings
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.BaseResolver
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import com.dalralix.zombiesrunclient.data.airdropdata.AirdropSettings
import com.dalralix.zombiesrunclient.data.events.CollectionEvent
import com.dalralix.zombiesrunclient.data.events.MissionEvent
import com.dalralix.zombiesrunclient.managers.InterstitialManager
import com.dalralix.zombiesrunclient.playerdata.base.BaseController
import com.dalralix.zombiesrunclient.playerdata.base.DefaultBuilding
import com.dalralix.zombiesrunclient.playerdata.interval_training.IntervalTrainingSettingsController
import com.dalralix.zombiesrunclient.playerdata.prerequisites.InterstitialPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.prerequisites.PlayerPrerequisiteEvaluator
import com.dalralix.zombiesrunclient.playerdata.progress.PlayerProgressController
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.ArtefactPickupEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.recordinitialisers.SupplyPickupEventRecordInitialiser
import com.dalralix.zombiesrunclient.playerdata.records.AirdropSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.BaseRecord
import com.dalralix.zombiesrunclient.playerdata.records.BuildingRecord
import com.dalralix.zombiesrunclient.playerdata.records.GameSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.InterfaceSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.IntervalTrainingSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.PlayerProgressRecord
import com.dalralix.zombiesrunclient.playerdata.records.PlayerRecord
import com.dalralix.zombiesrunclient.playerdata.records.PlayerTrainingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.PlayerUnlocksRecord
import com.dalralix.zombiesrunclient.playerdata.records.RunSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.ShareSettingsRecord
import com.dalralix.zombiesrunclient.playerdata.records.TopRecord
import com.dalralix.zombiesrunclient.playerdata.records.ZombieLinkAccountRecord
import com.dalralix.zombiesrunclient.playerdata.run_recorder.RunRecorderImplementation
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.playerdata.runs.RunsController
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.ArtefactPickupEventRecord
import com.dalralix.zombiesrunclient.playerdata.runs.event_records.SupplyPickupEventRecord
import com.dalralix.zombiesrunclient.playerdata.statistics.StatisticsController
import com.dalralix.zombiesrunclient.playerdata.training_plan.PlayerTrackedRunsController
import com.dalralix.zombiesrunclient.playerdata.training_plan.PlayerTrainingsController
import com.dalralix.zombiesrunclient.playerdata.unlocks.CodexUnlocksController
import com.dalralix.zombiesrunclient.playerdata.unlocks.CodexUnlocksSignal
import com.dalralix.zombiesrunclient.playerdata.unlocks.PlayerCodexUnlocksController
import com.dalralix.zombiesrunclient.settings.AirdropSettingsController
import com.dalralix.zombiesrunclient.settings.GameSettingsController
import com.dalralix.zombiesrunclient.settings.InterfaceSettingsController
import com.dalralix.zombiesrunclient.settings.RunSettingsController
import com.dalralix.zombiesrunclient.settings.ShareSettingsController
import com.dalralix.zombiesrunclient.utils.SharedPreferencesUtil
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController
import com.dalralix.zombiesrunclient.zombielink.ZombieLinkClientProxy

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.Date

/**
 * Implements PrerequisitesEvaluatorProvider through getPrerequisitesEvaluator and RunSaver through
 * saveRun, and both delegate to objects built in init. The constructor is private, so instances
 * come from createCurrentPlayerManager.
 */
class PlayerManager private constructor(
    private val mTopRecord: TopRecord,
    private val mPlayerDatabase: PlayerDatabase,
    private val mContentManager: ContentManager,
    private val mSharedPreferences: SharedPreferences,
    sharedPreferencesUtil: SharedPreferencesUtil
): PrerequisitesEvaluatorProvider, RunSaver<RunController> {

    /**
     * Each value string is what markToolTipAsShown stores in SharedPreferences, and toString
     * returns the same string. Renaming a value means entries stored under the old string no
     * longer match.
     */
    enum class ToolTipType(val value: String) {
        FIRST_MISSION("FIRST_MISSION"),
        TRACKING("TRACKING"),
        CHASES("CHASES"),
        MUSIC("MUSIC"),
        DURATION("DURATION"),
        JOURNEY("JOURNEY"),
        BASE_BUILD("BASE_BUILD"),
        BASE_MATERIALS("BASE_MATERIALS"),
        BASE_SUPPLIES("BASE_SUPPLIES"),
        BASE_POPULATION("BASE_POPULATION"),
        BASE_DEFENCE("BASE_DEFENCE"),
        BASE_MORALE("BASE_MORALE");

        override fun toString() : String {
            return value
        }
    }

    /**
     * Starts as null and is filled once in init from the LocationSourcePref preference.
     */
    private val mLocationDataSource = Source<Boolean>(null)
    /**
     * Starts false, so resolvedBase emits the empty Result until resolveBase puts true.
     */
    private val mBaseResolutionSignalSource = Source(false)
    /**
     * Holds the subscriptions returned by NextMissionSyncCalculator and applyUnlocksForRun.
     */
    private val disposables = CompositeDisposable()

    /**
     * Created on the first read of suggestedNextMission and reused after that.
     */
    private var mNextMissionGenerator: NextMissionGenerator? = null
    /**
     * Kotlin runs property initialisers and init blocks in textual order. This declaration must
     * therefore stay above init, which reads mPlayerRecord for every controller.
     */
    private val mPlayerRecord: PlayerRecord = mTopRecord.player

    val runSettingsController: RunSettingsController
    val interfaceSettingsController: InterfaceSettingsController
    val gameSettingsController: GameSettingsController
    val airdropSettingsController: AirdropSettingsController
    val newBaseController: BaseController
    val playerProgressController: PlayerProgressController
    val trackedRunsController: PlayerTrackedRunsController
    private val mRunsController: RunsController
    val statisticsController: StatisticsController
    val interstitialManager: InterstitialManager
    val zombieLinkController: PlayerZombieLinkController
    val shareSettingsController: ShareSettingsController
    val intervalTrainingSettingsController: IntervalTrainingSettingsController

    val playerUnlocksController: PlayerCodexUnlocksController

    val activeTrainingPlanController: PlayerTrainingsController

    val resolvedBase: Observable<Result<ResolvedBase, List<ResolverError>>>

    private val mPrereqEvaluator: PlayerPrerequisiteEvaluator

    /**
     * Order matters here. InterstitialPrerequisiteEvaluator needs the statistics, progress and
     * run-settings controllers built above it. PlayerZombieLinkController needs newBaseController.
     * NextMissionSyncCalculator needs zombieLinkController. mPrereqEvaluator needs resolvedBase.
     */
    init {
        runSettingsController = RunSettingsController(mPlayerRecord.runSettingsRecord, mPlayerDatabase)
        interfaceSettingsController = InterfaceSettingsController(mPlayerRecord.interfaceSettingsRecord, mPlayerDatabase)
        gameSettingsController = GameSettingsController(mPlayerRecord.gameSettingsRecord, mPlayerDatabase)
        airdropSettingsController = AirdropSettingsController(mPlayerRecord.airdropSettingsRecord, mPlayerDatabase)

        newBaseController = BaseController(mPlayerRecord.baseRecord, mPlayerDatabase, this)
        playerProgressController = PlayerProgressController(mPlayerRecord.playerProgress, mPlayerDatabase)

        trackedRunsController = PlayerTrackedRunsController(mPlayerRecord, mPlayerDatabase)
        mRunsController = RunsController(mPlayerRecord, mPlayerDatabase, this)

        statisticsController = StatisticsController(mPlayerDatabase)
        interstitialManager = InterstitialManager(
            InterstitialPrerequisiteEvaluator(mContentManager,
                statisticsController, playerProgressController, runSettingsController)
        )

        // A debug preference, default false, that selects the ZombieLink endpoint override used by
        // ZombieLinkClientProxy.
        val overrideZombielinkEndpoint = mSharedPreferences.getBoolean("pref_debug_zombielink_endpoint", false)
        val zombieLinkClient = ZombieLinkClientProxy(overrideZombielinkEndpoint, sharedPreferencesUtil)
        zombieLinkController = PlayerZombieLinkController(mPlayerRecord, mPlayerDatabase, this, newBaseController, zombieLinkClient)
        mLocationDataSource.put(getLocationSourcePreference())

        // Any of these four sub-records can be null on a loaded PlayerRecord. Each missing one is
        // created and attached, and the player record is written back once at the end. For
        // example, if two are null, two creates and one update run.
        var changedAny = false
        if (mPlayerRecord.shareSettingsRecord == null) {
            mPlayerRecord.shareSettingsRecord = mPlayerDatabase.create(ShareSettingsRecord::class.java)
            changedAny = true
        }
        shareSettingsController = ShareSettingsController(mPlayerRecord.shareSettingsRecord, mPlayerDatabase)

        if (mPlayerRecord.intervalTrainingSettingsRecord == null) {
            mPlayerRecord.intervalTrainingSettingsRecord = mPlayerDatabase.create(IntervalTrainingSettingsRecord::class.java)
            changedAny = true
        }
        intervalTrainingSettingsController = IntervalTrainingSettingsController(mPlayerRecord.intervalTrainingSettingsRecord, mPlayerDatabase)

        if (mPlayerRecord.unlocksRecord == null) {
            mPlayerRecord.unlocksRecord = mPlayerDatabase.create(PlayerUnlocksRecord::class.java)
            changedAny = true
        }
        playerUnlocksController = PlayerCodexUnlocksController(mPlayerRecord.unlocksRecord, mPlayerRecord.playerProgress, mPlayerDatabase)

        if (mPlayerRecord.trainingsRecord == null) {
            mPlayerRecord.trainingsRecord = mPlayerDatabase.create(PlayerTrainingsRecord::class.java)
            changedAny = true
        }
        activeTrainingPlanController = PlayerTrainingsController(mPlayerRecord.trainingsRecord, mPlayerDatabase)

        // The update is skipped when all four sub-records were already present, so a normal launch
        // does no write here.
        if (changedAny) {
            mPlayerDatabase.update(mPlayerRecord)
        }

        // isSyncingBridged comes from zombieLinkController, which is why this call follows that
        // controller's construction. The returned disposable is kept in disposables.
        disposables.add(NextMissionSyncCalculator.assessNextMissionFromSync(this, mContentManager, zombieLinkController.isSyncingBridged))

        // While the signal is false, the mapper returns an Observable of a Result with a null
        // value, an empty error list and false. Once it is true, the mapper returns
        // BaseResolver.resolve over the content manager and this player. The resulting observable
        // of observables is flattened into one stream.
        resolvedBase = Observable.flatten(mBaseResolutionSignalSource.observable.map(Mapper { shouldResolve ->
            if (shouldResolve) {
                return@Mapper BaseResolver.resolve(mContentManager, this)
            } else {
                return@Mapper Observable(Result(null, listOf<ResolverError>(), false))
            }
        }))

        // The evaluator reads both player progress and the resolved base stream. It must be built
        // after resolvedBase is assigned.
        mPrereqEvaluator = PlayerPrerequisiteEvaluator(playerProgressController, resolvedBase)

        // Attempt recovery of any incomplete runs in progress
        RunRecorderImplementation.recoverRuns(mContentManager.dataStack.newPlayerDatabase, mRunsController)
    }

    companion object {
        /**
         * Flag that turns the debug Log.i calls in this class on or off. It is false here.
         */
        private val DLOG = false
        private val TAG = "PlayerManager"

        /**
         * The width and height are var and internal, so code in this module can change them before
         * createDefaultBase runs. The supply and material counts are fixed.
         */
        internal var DEFAULT_PLAYER_BASE_SIZE_WIDTH = 5
        internal var DEFAULT_PLAYER_BASE_SIZE_HEIGHT = 5
        internal val DEFAULT_PLAYER_SUPPLIES     = 10
        internal val DEFAULT_PLAYER_MATERIALS    = 5

        /**
         * SharedPreferences keys for the UI flags below. Changing a key string loses the values
         * stored under the old key.
         */
        private val sPlayedAdPreferencesKey = "PlayedAdIdentifiers"
        private val sShownToolTipsPreferencesKey = "ShownToolTips"
        private val sFirstLaunchPreferenceKey = "IsFirstLaunch"
        private val sFirstBaseModalPreferenceKey = "IsFirstBase"
        private val sFirstCodexModalPreferenceKey = "IsFirstCodex"

        private val sLocationSource = "LocationSourcePref"

        /**
         * Creates a BaseRecord that is 5 wide and 5 high with 5 materials and 10 supplies, using
         * the defaults above. It then creates three BuildingRecords, QUAD, TOWR and ARMO, each
         * built by a DefaultBuilding initialiser that takes the new base. If the base create
         * returns null, no buildings are created and null is returned.
         */
        fun createDefaultBase(database: PlayerDatabase): BaseRecord? {

            // Create new empty Base
            val defaultBaseRecord = database.create(BaseRecord::class.java, DatabaseObjectInitialiser { baseRecord ->
                baseRecord.setWidth(PlayerManager.DEFAULT_PLAYER_BASE_SIZE_WIDTH)
                baseRecord.setHeight(PlayerManager.DEFAULT_PLAYER_BASE_SIZE_HEIGHT)
                baseRecord.setMaterials(PlayerManager.DEFAULT_PLAYER_MATERIALS)
                baseRecord.setSupplies(PlayerManager.DEFAULT_PLAYER_SUPPLIES)
            })

            // Add generic buildings to base
            if (defaultBaseRecord != null) {
                database.create(BuildingRecord::class.java, DefaultBuilding.QUAD.getIntialiser(defaultBaseRecord))
                database.create(BuildingRecord::class.java, DefaultBuilding.TOWR.getIntialiser(defaultBaseRecord))
                database.create(BuildingRecord::class.java, DefaultBuilding.ARMO.getIntialiser(defaultBaseRecord))

                return defaultBaseRecord
            }

            return null
        }

        /**
         * Reads CURRENT_PLAYER from preferences, falling back to id 1 when the key is absent, and
         * fetches that TopRecord. An SQLiteException is logged and treated like a missing record.
         * A failed read therefore leads to creating a fresh player, the same as on a first
         * install.
         */
        private fun getCurrentTopRecord(settings: SharedPreferences, database: PlayerDatabase) : TopRecord? {
            val currentPlayerId = settings.getLong("CURRENT_PLAYER", 1)

            var topRecord: TopRecord? = null
            try {
                topRecord = database.fetchObject(TopRecord::class.java, currentPlayerId)
            } catch (e: SQLiteException) {
                Log.w(TAG, "Error loading TopRecord: " + e.message)
            }

            // If we havn't got a player record, create a new one with all the correct inits
            if (topRecord == null) {
                // All sub-records are created inside the PlayerRecord initialiser and attached
                // through its setters. The new player thus refers to settings, progress, unlocks,
                // ZombieLink account, trainings and a default base.
                val player = database.create(PlayerRecord::class.java, DatabaseObjectInitialiser { playerRecord ->
                    // Create all the sub-records the new player refers to
                    val runSettingsRecord = database.create(RunSettingsRecord::class.java)
                    val interfaceSettingsRecord = database.create(InterfaceSettingsRecord::class.java)
                    val gameSettingsRecord = database.create(GameSettingsRecord::class.java)
                    val airdropSettingsRecord = database.create(AirdropSettingsRecord::class.java)
                    val zombieLinkAccountRecord = database.create(ZombieLinkAccountRecord::class.java)
                    val shareSettingsRecord = database.create(ShareSettingsRecord::class.java)
                    val intervalTrainingSettingsRecord = database.create(IntervalTrainingSettingsRecord::class.java)
                    val playerProgressRecord = database.create(PlayerProgressRecord::class.java)
                    val playerUnlocksRecord = database.create(PlayerUnlocksRecord::class.java)
                    val playerTrainingsRecord = database.create(PlayerTrainingsRecord::class.java)

                    playerRecord.setSettingsRecord(
                        runSettingsRecord,
                        interfaceSettingsRecord,
                        gameSettingsRecord,
                        airdropSettingsRecord,
                        shareSettingsRecord,
                        intervalTrainingSettingsRecord
                    )

                    playerRecord.setPlayerProgress(
                        playerProgressRecord,
                        playerUnlocksRecord
                    )

                    playerRecord.setZombieLinkAccountRecord(
                        zombieLinkAccountRecord
                    )

                    playerRecord.setTrainingsRecord(
                        playerTrainingsRecord
                    )

                    // createDefaultBase can return null, in which case the player is given a null
                    // base.
                    playerRecord.setPlayerBase(createDefaultBase(database))
                })

                // The new TopRecord only wraps the player. If this create returns null,
                // createCurrentPlayerManager throws.
                topRecord = database.create(TopRecord::class.java, DatabaseObjectInitialiser {
                    it.setPlayer(player)
                })
            }

            return topRecord
        }

        /**
         *
         * Public low level access methods
         *
         */

        fun createCurrentPlayerManager(
            context: Context,
            database: PlayerDatabase,
            contentManager: ContentManager,
            sharedPreferencesUtil: SharedPreferencesUtil
        ) : PlayerManager {
            // The same default preferences instance supplies the player id here and is kept as
            // mSharedPreferences for all UI flags later.
            val settings = PreferenceManager.getDefaultSharedPreferences(context)
            // A null TopRecord means neither fetching nor creating worked, so construction stops
            // with a RuntimeException instead of building controllers on nothing.
            val topRecord = PlayerManager.getCurrentTopRecord(settings, database) ?: run {
                throw RuntimeException("failed to create TopRecord!")
            }

            return PlayerManager(
                topRecord,
                database,
                contentManager,
                settings,
                sharedPreferencesUtil
            )
        }
    }


    /**
     *
     * Private utility methods to help fetch data from database easily
     *
     */

    private fun <T : Any> fetchWithRawQuery(playerDatabase: PlayerDatabase, query: String, args: Array<String>, cursorBlock: (cursor: Cursor) -> T): Single<T> {
        // Single.create is lazy, so the query runs only when a subscriber attaches. The raw query
        // executes inside accessCoordinator.performOnDatabase, and cursorBlock turns the cursor
        // into the result and must close it. The value is then delivered on the Android main
        // thread.
        return Single.create<T>{ emitter ->
            playerDatabase.accessCoordinator.performOnDatabase { database ->
                val cursor = database.sqliteDatabase.rawQuery(query, args)
                emitter.onSuccess(cursorBlock(cursor))
            }
        }.observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *
     * Settings methods
     *
     */

    private fun getLocationSourcePreference(): Boolean {
        // Returns false when the preference has never been written.
        return mSharedPreferences.getBoolean(sLocationSource, false)
    }

    /**
     *
     * Unlocks and Progress Methods
     *
     */


    val itemUnlocks: CodexUnlocksSignal get() {
        return playerUnlocksController.signal
    }
    /**
     * Determine unlocks for a given RunController's data
     */
    fun applyUnlocksForRun(runController: RunController) {
        // Test against run for supplies/artefacts. We need to lock up this list at a point in time to process
        val disposable = runController.run.take(1).subscribe { run ->
            val localSupplies = run.events.filterIsInstance<CollectionEvent>()

            // Both sets start as copies of everything already unlocked, so unlock receives the
            // full set, old plus new, and duplicate ids collapse. For example, current supplies
            // {a, b} plus pickups b and c give {a, b, c}.
            val newSupplies = LinkedHashSet(playerUnlocksController.suppliesController.unlockedIdsCurrent)
            val newArtefacts = LinkedHashSet(playerUnlocksController.artefactsController.unlockedIdsCurrent)
            // Every CollectionEvent also gets a pickup event record tied to the run's record. This
            // happens even when its identifier was already unlocked.
            for (collectionEvent in localSupplies) {

                val pickupProvider = collectionEvent.pickupProvider
                // Collectable artefacts go to the artefact record and set, and every other pickup
                // is treated as a supply.
                if (pickupProvider.isCollectableArtefact) {
                    mPlayerDatabase.create(ArtefactPickupEventRecord::class.java, ArtefactPickupEventRecordInitialiser(runController.runRecord, collectionEvent, pickupProvider))
                    newArtefacts.add(pickupProvider.identifier)
                } else {
                    mPlayerDatabase.create(SupplyPickupEventRecord::class.java, SupplyPickupEventRecordInitialiser(runController.runRecord, collectionEvent, pickupProvider))
                    newSupplies.add(pickupProvider.identifier)
                }
            }

            // Each controller is unlocked once, after the loop, with the merged set rather than
            // once per event.
            playerUnlocksController.artefactsController.unlock(newArtefacts)
            playerUnlocksController.suppliesController.unlock(newSupplies)
        }

        // The take(1) subscription is kept in disposables.
        disposables.add(disposable)
    }


    /**
     *
     * RunControllers
     *
     */

    /**
     * Observe the RunController for a given permanentId.
     */
    fun getRunWithPermanentId(permanentId: String) : Observable<Box<RunController>> {
        return mRunsController.getRunWithPermanentId(permanentId)
    }


    /**
     * Get live list of RunControllers for this player
     */
    val runControllers: ObservableList<RunController>
        get() = mRunsController.runControllers


    /**
     * The single-argument overload. The overload further down also passes userInitiated to
     * RunsController.
     */
    fun deleteRun(runController: RunController) {
        mRunsController.deleteRun(runController)
    }

    /**
     *
     * Run Settings Methods
     *
     */

    val runSettings: RunSettings get() {
        // Each read asks the controller for a fresh snapshot, so callers should hold the returned
        // value rather than re-reading it mid-operation.
        return runSettingsController.snapshot
    }

    val gameSettings: GameSettings get() {
        return gameSettingsController.snapshot
    }

    val airdropSettings: AirdropSettings get() {
        return airdropSettingsController.snapshot
    }

    /**
     *
     * Codex Unlock Settings Methods
     *
     */

    fun getUnlocksController(type: RunRequestManager.UNLOCKABLE_TYPE): CodexUnlocksController {
        // Only SUPPLY and ARTEFACT map to a controller. Any other UNLOCKABLE_TYPE throws a
        // RuntimeException.
        return when (type) {
            RunRequestManager.UNLOCKABLE_TYPE.SUPPLY -> playerUnlocksController.suppliesController
            RunRequestManager.UNLOCKABLE_TYPE.ARTEFACT -> playerUnlocksController.artefactsController
            else -> throw RuntimeException("unrecognised type $type")
        }
    }

    /**
     *
     * Interval Training Methods
     *
     */

    val intervalTrainingSettingsSnapshot: IntervalTrainingSettingsSnapshot get() {
        return intervalTrainingSettingsController.getSnapshot()
    }


    /**
     * Observe changes in SuggestedNextMission.
     * A single NextMissionGenerator is created on first use and reused afterwards.
     */
    val suggestedNextMission: Observable<TargetMissionData> get() {
        if (DLOG) { Log.i(TAG, "getSuggestedNextMission()") }

        // Fetch (or create a new) observable for suggestedNextMission to return
        val nextMissionGenerator = mNextMissionGenerator ?: NextMissionGenerator(mContentManager, playerProgressController)

        // Storing the generator means later reads return the same observable instead of building a
        // second generator.
        mNextMissionGenerator = nextMissionGenerator

        return nextMissionGenerator.observable
    }


    /*
     * UI Shared Preferences
     */

    val shownToolTips: Set<String> get() {
        // getStringSet returns the empty default when the key is absent, and the elvis operator
        // covers a null return from the platform call.
        return mSharedPreferences.getStringSet(sShownToolTipsPreferencesKey, HashSet<String>()) ?: HashSet<String>()
    }

    @Synchronized
    fun markToolTipAsShown(tooltip: ToolTipType?) {
        if (tooltip == null) return

        // The set is copied before adding, because the set returned by getStringSet must not be
        // modified in place.
        val set = LinkedHashSet<String>(shownToolTips)
        set.add(tooltip.value)

        mSharedPreferences.edit().putStringSet(sShownToolTipsPreferencesKey, set).apply()
    }

    val playedAdIdentifiers: Set<String>? get() {
        return mSharedPreferences.getStringSet(sPlayedAdPreferencesKey, HashSet<String>())
    }

    /**
     * Same read-copy-add-write pattern as markToolTipAsShown, with a null id ignored.
     */
    fun markAdAsPlayed(advertId: String?) {
        if (advertId == null) return

        val set = LinkedHashSet<String>(playedAdIdentifiers)
        set.add(advertId)

        mSharedPreferences.edit().putStringSet(sPlayedAdPreferencesKey, set).apply()
    }

    /**
     * Stores false. isFirstMission reads this key with a default of true, so the first-launch
     * state ends once this is called.
     */
    fun setIsFirstLaunch() {
        mSharedPreferences.edit().putBoolean(sFirstLaunchPreferenceKey, false).apply()
    }

    /**
     * Emits true only when the most recent run date is 0, meaning no runs, and the first-launch
     * flag is still unset or true. For example, a fresh install gives true, and after
     * setIsFirstLaunch it gives false. first(false) yields false if the source completes without a
     * value.
     */
    fun isFirstMission(): Single<Boolean> {
        // True if no time is available, meaning this is potentially the user's first mission
        val noRuns = statisticsController.mostRecentRunDate.map { it == 0L }
        return noRuns.map { it && mSharedPreferences.getBoolean(sFirstLaunchPreferenceKey, true) }
            .first(false)
    }

    /**
     * Once set, hasShownBaseStartupModal reads true. Before that it reads the default false.
     */
    fun setHasShownBaseStartupModal() {
        mSharedPreferences.edit().putBoolean(sFirstBaseModalPreferenceKey, true).apply()
    }

    val hasShownBaseStartupModal: Boolean
        get() = mSharedPreferences.getBoolean(sFirstBaseModalPreferenceKey, false)

    /**
     * Same pattern as the base modal flag, under its own key.
     */
    fun setHasShownCodexStartupModal() {
        mSharedPreferences.edit().putBoolean(sFirstCodexModalPreferenceKey, true).apply()
    }

    val hasShownCodexStartupModal: Boolean
        get() = mSharedPreferences.getBoolean(sFirstCodexModalPreferenceKey, false)


    /*
     * Base data and physical components
     */

    fun resolveBase() {
        // Flips the signal that resolvedBase is mapped from, which switches it from the empty
        // Result to BaseResolver output.
        mBaseResolutionSignalSource.put(true)
    }

    fun needsStoryMissionProgressionInfo(): Observable<Boolean> {
        // Pairs the last played and last completed story missions. The result is true only when
        // both are null or hold no value. For example, if a story mission has been played but
        // never completed, the result is false.
        return playerProgressController.lastPlayedStoryMission.join(playerProgressController.lastCompletedStoryMission)
            .map(Mapper { pair ->
                val firstEmpty = pair.first == null || !pair.first!!.valueNotNull()
                val secondEmpty = pair.second == null || !pair.second!!.valueNotNull()
                return@Mapper firstEmpty && secondEmpty
            })
    }

    /**
     *
     *  Runs Methods
     *
     */

    override fun saveRun(run: Run, storyMissionsSaveable: MutableList<GamePlayableMission>): Observable<RunController> {
        // Delegates to RunsController. The returned Observable yields the RunController for the
        // stored run.
        return mRunsController.saveRun(run, storyMissionsSaveable)
    }

    /**
     * Stores a run that came from ZombieLink along with its server id, which may be null, and its
     * server version.
     */
    fun saveRunFromZombieLink(run: Run, serverId: Long?, serverVersion: String) {
        mRunsController.saveRun(run, serverId, serverVersion)
    }

    /**
     * The set lives in RunsController, and setPendingServerDeleteRunIds replaces it as a whole.
     */
    val pendingServerDeleteRunIds: Set<Long>
        get() = mRunsController.pendingServerDeleteRunIds

    fun setPendingServerDeleteRunIds(runIdsToDeleteFromServer: Set<Long>) {
        mRunsController.pendingServerDeleteRunIds = runIdsToDeleteFromServer
    }

    fun deleteRun(runController: RunController, userInitiated: Boolean) {
        mRunsController.deleteRun(runController, userInitiated)
    }


    /**
     * Updates the player's mission progress, last played / completed missions and played scenes
     * from a mission played event.
     */
    fun updateProgressWithMissionPlayedEvent(event: MissionEvent, completedScenes: HashMap<String, List<String>>, missions: List<GamePlayableMissionSaveable>?) {
        if (DLOG) { Log.i(TAG, "updateProgressWithMissionPlayedEvent()") }

        val missionId = event.missionIdentifier
        val startTimeDate = event.startTime.date
        // A null isStory counts as not a story mission, so only the generic last-played and
        // last-completed fields are updated.
        val isStory = event.isStory ?: false
        val completed = event.isCompleted

        if (DLOG) { Log.i(TAG, "> missionId: $missionId\n> completed? ${event.isCompleted}\n> completedScenes: ${completedScenes[missionId]}") }
        // Every update below runs inside the observeOnce callback, after the mission's progress
        // controller is delivered, and that controller is created if the mission has none yet.
        playerProgressController.getMissionProgressControllerCreateIfNeeded(missionId).observeOnce(Observer { missionProgressController ->
        missionProgressController.setHasEverPlayer(true)
        val set = completedScenes[missionId]
        // completedScenes may have no entry for this mission, so the value passed here can be
        // null.
        missionProgressController.addCompletedSenes(set)

        // The last played mission is recorded whether or not the mission was completed.
        playerProgressController.setLastPlayedMission(missionId, startTimeDate)

        if (isStory) {
            playerProgressController.setLastPlayedStoryMission(missionId, startTimeDate)
        }

        // On completion the count goes up and the played scenes are cleared, so the next play of
        // this mission starts tracking scenes from empty.
        if (completed) {
            missionProgressController.incrementTimesCompleted()
            missionProgressController.resetPlayedScenes()

            playerProgressController.setLastCompletedMission(missionId, startTimeDate)
            if (isStory) {
                playerProgressController.setLastCompletedStoryMission(missionId, startTimeDate)
            }
        } else {
            // Without completion, played scenes are merged only when this session has an entry in
            // completedScenes. The base list is the matching saveable mission's
            // playedSceneIdentifiers, or the stored sceneProgressCurrent when there is no match or
            // missions is null. For example, a base of {s1, s2} and a session of {s2, s3} save s1,
            // s2 and s3, in HashSet order.
            val completedInSession = completedScenes[missionId]
            completedInSession?.let {
                var playedInSession = if (missions != null) {
                    (missions.firstOrNull { it.missionIdentifier == missionId }?.playedSceneIdentifiers) ?: (missionProgressController.sceneProgressCurrent)
                } else {
                    missionProgressController.sceneProgressCurrent
                }

                val idsToSave = HashSet<String>()

                if (playedInSession != null) {
                    idsToSave.addAll(playedInSession)
                }
                idsToSave.addAll(it)

                missionProgressController.setPlayedSceneIds(ArrayList<String>(idsToSave))
            }
        }
    })}

    /**
     * Returns the single evaluator built in init over progress and resolvedBase.
     */
    override fun getPrerequisitesEvaluator(): PlayerPrerequisiteEvaluator {
        return mPrereqEvaluator
    }

    /**
     * Sets the story mission directly, outside the mission-event path in
     * updateProgressWithMissionPlayedEvent.
     */
    fun setLastPlayedStoryMission(missionIdentifier: String, lastPlayed: Date) {
        playerProgressController.setLastPlayedStoryMission(missionIdentifier, lastPlayed)
    }

    fun setLastCompletedStoryMission(missionIdentifier: String, lastCompleted: Date) {
        playerProgressController.setLastCompletedStoryMission(missionIdentifier, lastCompleted)
    }


    /**
     *
     *  TopRecord neatening
     *
     */

    val lastUnlockDate: Long?
        get() = mTopRecord.lastUnlockDate

    /**
     * Writes to the TopRecord and persists it straight away, so each call costs one database
     * update.
     */
    fun setLastUnlockTime(time: Long) {
        mTopRecord.setLastUnlockDate(time)
        mPlayerDatabase.update(mTopRecord)
    }

    val unlockedMissions: List<String>
        get() = mTopRecord.unlockedMissions

    /**
     * Replaces the whole unlocked list and persists the TopRecord immediately.
     */
    fun setUnlockedMissions(newList: ArrayList<String>) {
        mTopRecord.setUnlockedMissions(newList)
        mPlayerDatabase.update(mTopRecord)
    }

    fun fetchRecentMissionIdsWidthDate(start: Long): Single<List<Pair<String,Date>>> {
        // Fetch the first mission identifier and start date of every run started at or after the given time

        val query = "SELECT RunSummaryRecord.firstMissionIdentifier, RunMetricRecord.runStarted " +
                "FROM RunRecord, RunMetricRecord, RunSummaryRecord " +
                "WHERE RunRecord.metricsRecord_id = RunMetricRecord.id AND RunRecord.summaryRecord_id = RunSummaryRecord.id" +
                " AND RunMetricRecord.runStarted >= ?"
        // The start value is bound as a string argument. The query has no ORDER BY, so the order
        // of rows is whatever SQLite returns.
        return fetchWithRawQuery(mPlayerDatabase, query, arrayOf(start.toString())) { cursor ->
            val mostRecentRunDates = ArrayList<Pair<String,Date>>()

            // moveToFirst is false for an empty result, which leaves the list empty. Each row
            // becomes a pair of the mission id and runStarted read as a long into a Date.
            if(cursor.moveToFirst()) {
                do {
                    mostRecentRunDates.add(Pair(cursor.getString(0), Date(cursor.getLong(1))))
                } while (cursor.moveToNext())
            }
            // The cursor is closed here because fetchWithRawQuery leaves closing to the block.
            cursor.close()

            mostRecentRunDates
        }
    }

    /**
     * Fetch the most recent run whose first mission is one of the given mission identifiers.
     */
    fun fetchRecentRunDateForMissionIds(missionIds: Set<String>): Single<List<Pair<String,Date>>> {
        // Builds one placeholder per id, so {m1, m2} becomes "?,?", matching the argument array
        // passed below.
        val placeholders = missionIds.joinToString(",") { "?" }
        val query = "SELECT RunSummaryRecord.firstMissionIdentifier, RunMetricRecord.runStarted " +
                "FROM RunRecord, RunMetricRecord, RunSummaryRecord " +
                "WHERE RunRecord.metricsRecord_id = RunMetricRecord.id AND RunRecord.summaryRecord_id = RunSummaryRecord.id" +
                " AND RunSummaryRecord.firstMissionIdentifier in (" + placeholders + ") ORDER BY RunMetricRecord.runStarted DESC LIMIT 1"

        // The set is turned into the argument array. Its size equals the number of placeholders,
        // so each id binds to one "?".
        return fetchWithRawQuery(mPlayerDatabase, query, missionIds.toTypedArray()) { cursor ->
            val mostRecentRunDates = ArrayList<Pair<String,Date>>()

            // Only the first row is read, since the query returns at most one.
            if(cursor.moveToFirst()) {
                mostRecentRunDates.add(Pair(cursor.getString(0), Date(cursor.getLong(1))))
            }
            cursor.close()

            mostRecentRunDates
        }
    }

}
