/*
 * Keeps a player's ZombieLink login state and syncs the local base, runs, unlockables, race
 * entries and email subscriptions with the server. Behavior processors hold the login state, the
 * syncing flag, the subscription list and the race entries, and the public Flowables re-emit them
 * on the main thread, each with a bridged wrapper. Login, registration and logout drive
 * statePublisher and go through save, which writes the username to the account record and the
 * password to shared preferences. sync runs one ordered chain of server steps, and starting a new
 * sync disposes the previous one. A sync starts when the credential flow reports a credential with
 * a token, and playerNeedsSynching schedules one ten seconds after the last of a burst of calls.
 */
package com.dalralix.zombiesrunclient.zombielink

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.util.Pair

import com.crashlytics.android.Crashlytics
import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.commonlibraries.zombielink.requestManagers.RunRequestManager
import com.dalralix.commonlibraries.zombielink.transport.auth.Credential
import com.dalralix.commonlibraries.zombielink.transport.base.BaseTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RaceEntryInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunInfoTransport
import com.dalralix.commonlibraries.zombielink.transport.run.RunMetricsTransport
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerDatabase
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.RunSyncRequestListener
import com.dalralix.zombiesrunclient.playerdata.base.BaseController
import com.dalralix.zombiesrunclient.playerdata.records.PlayerRecord
import com.dalralix.zombiesrunclient.playerdata.records.ZombieLinkAccountRecord
import com.dalralix.zombiesrunclient.playerdata.runs.RunController
import com.dalralix.zombiesrunclient.utils.DialogHelper
import com.dalralix.zombiesrunclient.utils.Rx.mapNotNull
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscription
import com.dalralix.zombiesrunclient.zombielink.transport.EmailSubscriptionList
import com.dalralix.zombiesrunclient.zombielink.transport.LoginData
import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfo
import com.dalralix.zombiesrunclient.zombielink.transport.RaceEntryInfoList
import com.dalralix.zombiesrunclient.zombielink.transport.RegistrationData
import com.dalralix.zombiesrunclient.zombielink.transport.asRun
import com.dalralix.zombiesrunclient.zombielink.transport.toTransport
import com.dalralix.gameengine.data.RoutelessRun

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * Acts as a RunSyncRequestListener, so run changes elsewhere can request a delayed sync through
 * playerNeedsSynching; the constructor collaborators are used directly by every step below.
 */
class PlayerZombieLinkController(
        internal val mPlayerRecord: PlayerRecord,
        internal val mPlayerDatabase: PlayerDatabase,
        internal val mPlayerManager: PlayerManager,
        internal val mBaseController: BaseController,
        internal val mZombieLinkClientProxy: ZombieLinkClientProxy)
    : RunSyncRequestListener {

    /**
     * Set only by setDisplayContext. While it is null, error and success dialogs are skipped and
     * passwords are neither read from nor written to shared preferences.
     */
    internal var mContext: Context? = null

    /**
     * Created lazily on the main looper by playerNeedsSynching and then reused, so its pending
     * sync can be cancelled by the next call.
     */
    private var delayHandler: Handler? = null

    /**
     * Holds the running sync chain; sync disposes it before subscribing a new one, so at most one
     * chain from this controller is active.
     */
    private var syncDisposable: Disposable? = null

    /**
     * Local login progress. The public state stream reports LOGGED_IN whenever the authentication
     * store says authenticated, except while LOGGING_IN or REGISTERING is in progress.
     */
    enum class State {
        NOT_LOGGED_IN, //=0
        LOGGING_IN, //=1
        REGISTERING, //=2
        LOGGED_IN //=3
    }

    /** data mangement  */
    private val disposables = CompositeDisposable()
    /**
     * Starts at NOT_LOGGED_IN, and as a BehaviorProcessor it replays the latest value to each new
     * subscriber.
     */
    private val statePublisher =
            BehaviorProcessor.createDefault(State.NOT_LOGGED_IN)
    /**
     * Set to true when a sync chain is subscribed and to false when it ends for any reason.
     */
    private val isSyncingPublisher =
            BehaviorProcessor.createDefault(false)
    /**
     * distinctUntilChanged drops repeated values, so subscribers only see actual changes of the
     * flag.
     */
    val isSyncing: Flowable<Boolean> =
            isSyncingPublisher.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
    @Deprecated("Use Rx where possible")
    val isSyncingBridged: BridgingObservable<Boolean> = BridgingObservable.create(isSyncing)
    /**
     * Has no default value; init seeds it from the stored account record, so subscribers get the
     * stored list straight after construction.
     */
    private val emailSubsPublisher: BehaviorProcessor<List<EmailSubscription>> = BehaviorProcessor.create()
    val emailSubscriptions: Flowable<List<EmailSubscription>> =
            emailSubsPublisher.observeOn(AndroidSchedulers.mainThread())
    @Deprecated("Use Rx where possible")
    val emailSubscriptionsBridged: BridgingObservable<List<EmailSubscription>> =
            BridgingObservable.create(emailSubscriptions)
    /**
     * Holds every stored RaceEntryInfo, paid or not; purchasedRaceEntries derives the paid race
     * ids from it.
     */
    private val raceInfoPubliser: BehaviorProcessor<List<RaceEntryInfo>> = BehaviorProcessor.create()
    /**
     * Mirrors the proxy's unified subscription flow, which init forwards into it.
     */
    private val hasUnifiedSubProcessor: BehaviorProcessor<Boolean> = BehaviorProcessor.create()

    /**
     * Emits nothing until the proxy flow first emits, because the processor has no default value.
     */
    val hasZLUnifiedSubsciption: Flowable<Boolean> = hasUnifiedSubProcessor.observeOn(AndroidSchedulers.mainThread())

    /** state management  */
    val state: Flowable<PlayerZombieLinkController.State> = Flowable.combineLatest(statePublisher,
            mZombieLinkClientProxy.authenticationStore.getAuthenicatedFlow(),
            BiFunction<State, Boolean, State> { currentState, isAuthenticated ->
                if (isAuthenticated && currentState != State.LOGGING_IN && currentState != State.REGISTERING) State.LOGGED_IN else currentState
            }).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread())
    /**
     * Wraps state, which combines the local state with the authentication flag. For example
     * NOT_LOGGED_IN plus authenticated gives LOGGED_IN, LOGGING_IN plus authenticated stays
     * LOGGING_IN, and LOGGED_IN plus not authenticated stays LOGGED_IN until statePublisher
     * changes.
     */
    @Deprecated("Use Rx where possible")
    val stateBridged: Observable<State> = BridgingObservable.create(state)

    /** Night run race mangement  */
    // ids of the races the player has paid the entry for
    val purchasedRaceEntries: Flowable<List<String>> = raceInfoPubliser.map { list ->
        list.filter { it.hasPaid == true }.mapNotNull { it.race }
    }.observeOn(AndroidSchedulers.mainThread())
    /**
     * Wraps purchasedRaceEntries, which keeps entries whose hasPaid is exactly true (null counts
     * as unpaid) and drops null race ids. For example [(a, true), (b, false), (null, true)]
     * becomes [a].
     */
    @Deprecated("Use Rx where possible")
    val purchasedRaceEntriesBridged: Observable<List<String>> = BridgingObservable.create(purchasedRaceEntries)
    /**
     * Read from the authentication store on every access; playerNeedsSynching treats null as not
     * logged in.
     */
    val currentLoginToken: String?
        get() = mZombieLinkClientProxy.authenticationStore.getAuthToken()

    /**
     * Comes from the account record, which save sets on login and registration and clears on
     * logout.
     */
    val userName: String?
        get() = mPlayerRecord.zombieLinkAccountRecord.username

    /**
     * Delegates to the proxy on every access rather than caching the Maybe.
     */
    val zombieLinkDeveloperPayload: Maybe<String>
        get() = mZombieLinkClientProxy.getZombieLinkDeveloperPayload()

    enum class RemoteRunAction {
        DELETE,
        NOTHING,
        FETCH
    }

    enum class LocalRunAction {
        NOTHING,
        POST,
        UPDATE_SERVER,
        UPDATE_LOCAL,
        DELETE
    }

    /**
     * Results of resolveSyncStatus; syncBaseStep maps each one to a base action.
     */
    enum class SyncStateResolution {
        NO_CHANGES,
        PUSH_CHANGES,
        UPDATE_LOCAL,
        RESOLVE_CONFLICT
    }

    /**
     * Subscriptions are added to disposables so finalize can end them; the two processors are then
     * seeded from the stored record so stored values are visible before the first sync finishes.
     */
    init {
        // TokenMatchPredicate decides which consecutive credentials count as unchanged; only
        // credentials it reports as changed reach the handler, and stream errors go to
        // LogSyncErrorConsumer.
        disposables.add(mZombieLinkClientProxy.authenticationStore.getCredentialFlow().distinctUntilChanged(TokenMatchPredicate)
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ credential: Credential ->
                    if (credential.token != null) {
                        // The crash reporter's user identifier follows the logged-in username.
                        Crashlytics.getInstance().core.setUserIdentifier(credential.username)
                        // Not user-initiated, so the unified subscription refresh is left out of
                        // this sync.
                        sync(false)
                    } else {
                        // A credential without a token clears the crash reporter's user
                        // identifier.
                        Crashlytics.getInstance().core.setUserIdentifier(null)
                    }
                }, LogSyncErrorConsumer))
        // onBackpressureLatest keeps only the newest value if the processor side falls behind.
        disposables.add(mZombieLinkClientProxy.hasUnifiedSubscriptionFlow
                .distinctUntilChanged().onBackpressureLatest().subscribe { b: Boolean ->
                    hasUnifiedSubProcessor.onNext(b)
                })
        emailSubsPublisher.onNext(mPlayerRecord.zombieLinkAccountRecord.emailSubscriptions)
        raceInfoPubliser.onNext(loadRaceEntryInfo(mPlayerRecord.zombieLinkAccountRecord))
    }

    /**
     * True only when a stored credential exists, has a token, and has the same username and
     * password as the given data.
     */
    private fun dataMatchesCredential(loginData: LoginData): Boolean {
        val currentCredential = mZombieLinkClientProxy.authenticationStore.getCurrentCredential()
        return currentCredential != null &&
                loginData.username == currentCredential.username &&
                loginData.password == currentCredential.password &&
                currentCredential.token != null
    }

    internal fun deleteRun(runId: Long): Completable {
        if (DLOG_SYNC) Log.d(TAG, "deleteRun()")
        return mZombieLinkClientProxy.deleteRun(runId)
    }

    /**
     * Converts the fetched transport with asRun and saves it through the player manager with its
     * server id; a null version is stored as an empty string, and the saved result is not passed
     * on.
     */
    internal fun fetchRun(runId: Long): Completable {
        if (DLOG_SYNC) Log.d(TAG, "fetchRun()")
        return mZombieLinkClientProxy.fetchRun(runId).doOnSuccess { result ->
            mPlayerManager.saveRunFromZombieLink(result.asRun(),
                    result.id,
                    result.version ?: "")
        }.ignoreElement()
    }

    /**
     * Uses the first server id that FetchRunIdValue maps to a non-null value. If the id stream
     * completes without one, the Maybe is empty and the Completable finishes without a fetch.
     */
    internal fun fetchRunUpdate(run: RunController): Completable {
        if (DLOG_SYNC) Log.d(TAG, "fetchRunUpdate() " + run.localId)
        return run.serverId.mapNotNull(FetchRunIdValue).firstElement()
                .flatMap { serverId -> mZombieLinkClientProxy.fetchRun(serverId) }
                .flatMapCompletable(FetchedRunTransportHandler(run))
    }

    /**
     * Load the login data from shared preferences
     * @return the loaded login data
     */
    private fun loadLoginData(): LoginData? {
        // Returns null when the record has no username. The password is read from shared
        // preferences under the username, so a missing context or a missing entry gives an empty
        // password, which setDisplayContext treats as no saved login.
        val account = mPlayerRecord.zombieLinkAccountRecord
        if (account.username != null) {
            val sharedPrefs: SharedPreferences? = mContext?.getSharedPreferences(
                    sharedPrefsName,
                    Context.MODE_PRIVATE)
            return LoginData(account.username!!,
                    sharedPrefs?.getString(account.username, "") ?: "")
        }
        return null
    }

    /**
     * Returns the Disposable of the network attempt, or an empty one when no request is made.
     */
    fun login(loginData: LoginData, isUserInitiated: Boolean): Disposable {
        if (DLOG_LOGIN) Log.d(TAG, "login()")
        // Set first so the combined state cannot switch to LOGGED_IN from the authentication flag
        // while the attempt is running.
        statePublisher.onNext(State.LOGGING_IN)
        // A user-initiated login always reaches the server; an automatic login is answered locally
        // when the stored credential already matches and has a token.
        if (isUserInitiated || !dataMatchesCredential(loginData)) {
            // LoginErrorMapper turns a thrown error into a result, so the map block below handles
            // both failures and responses; subscribe gets no error handler.
            return mZombieLinkClientProxy.login(loginData)
                    .onErrorReturn(LoginErrorMapper)
                    .map { result ->
                        if (DLOG_LOGIN) Log.i(TAG, "finished()")
                        // A failed result still counts as success if the stored credential matches
                        // the login data by now.
                        if (!result.isSuccess && !dataMatchesCredential(loginData)) {
                            statePublisher.onNext(State.NOT_LOGGED_IN)
                            var errorMessage = result.formatedErrorMessage
                            if (errorMessage.isBlank()) {
                                Log.e(TAG, "result.failure, no non field errors found :/")
                                // Fallback text used when the server result carries no readable
                                // message.
                                errorMessage = "Login Failed : Error 101"
                            }
                            // Automatic logins fail silently; a dialog appears only for
                            // user-initiated attempts with a display context.
                            if (isUserInitiated && mContext != null) {
                                DialogHelper.showAcknowlegementAlert(mContext!!,
                                        mContext!!.getString(R.string.title_zombielink_login),
                                        errorMessage)
                            }
                        } else {
                            if (DLOG_LOGIN) Log.i(TAG, "Response SUCCESS")
                            save(loginData.username, loginData.password)
                            statePublisher.onNext(State.LOGGED_IN)
                        }
                    }.subscribe()

        } else {
            statePublisher.onNext(State.LOGGED_IN)
            return Disposables.empty()
        }
    }

    /**
     * Records the logout time as the last signup prompt and clears KEY_LAST_ASKED from the
     * subscribe nag preferences, then logs out the proxy. save(null, null) clears the stored
     * username, the race entries and the email subscriptions.
     */
    fun logout(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(
                "pref_last_signup_prompt",
                System.currentTimeMillis()).apply()
        context.getSharedPreferences("SUBSCRIBE_NAG_PREFERENCES", 0).edit().remove(
                "KEY_LAST_ASKED").apply()
        mZombieLinkClientProxy.logout()
        statePublisher.onNext(State.NOT_LOGGED_IN)
        save(null, null)
    }

    /**
     * Pushes the purchases reported by the membership manager to the server whenever they change.
     */
    fun monitorAndSyncPurchaseInformation(membershipManager: MembershipManager) {
        // Every emission of raw purchases is pushed to the server. On error
        // PurchaseSyncErrorLogger supplies the replacement, and the subscription sits in
        // disposables, so finalize ends it.
        disposables.add(membershipManager.getRawPurchases().flatMapCompletable { purchases ->
            mZombieLinkClientProxy.pushPurchases(purchases)
        }.onErrorResumeNext(PurchaseSyncErrorLogger)
             .subscribe(NoOpAction))
    }

    /**
     * Debounces sync requests: each call cancels the pending sync and schedules a new one ten
     * seconds later. For example, calls at 0, 4 and 7 seconds give one sync at about 17 seconds.
     * Calls without a login token are ignored.
     */
    override fun playerNeedsSynching() {
        if (DLOG_SYNC) Log.d(TAG, "playerNeedsSynching()")
        if (currentLoginToken == null) {
            // not logged in. Don't care.
            if (DLOG_SYNC) Log.d(TAG, "> not logged in")
            return
        }
        if (delayHandler == null) {
            if (DLOG_SYNC) Log.d(TAG, "> creating new handler")
            delayHandler = Handler(Looper.getMainLooper())
        } else {
            delayHandler!!.removeCallbacksAndMessages(null) // a null token removes all pending callbacks and messages
        }
        delayHandler!!.postDelayed({
            if (DLOG_SYNC) Log.d(TAG, ">> onRunUpdated() runnable firing")
            sync(false)
        }, 10000L)
    }

    /**
     * Sets REGISTERING so the authentication flag cannot report LOGGED_IN before the callback
     * runs. Failure returns the state to NOT_LOGGED_IN with an error dialog; success saves the
     * credentials, sets LOGGED_IN and shows a success dialog.
     */
    fun register(registrationData: RegistrationData) {
        if (DLOG_LOGIN) Log.d(TAG, "register()")
        statePublisher.onNext(State.REGISTERING)
        mZombieLinkClientProxy.register(registrationData,
                object : ZombieLinkClientProxy.TokenRetrievalHandler {
                    override fun onFailure(errorMessage: String) {
                        statePublisher.onNext(State.NOT_LOGGED_IN)
                        if (mContext != null) {
                            DialogHelper.showAcknowlegementAlert(
                                    mContext!!,
                                    mContext!!.getString(
                                            R.string.title_zombielink_signup),
                                    errorMessage)
                        }
                    }

                    override fun onSuccess(token: String?) {
                        save(registrationData.username, registrationData.password)
                        statePublisher.onNext(State.LOGGED_IN)
                        if (mContext != null) {
                            DialogHelper.showAcknowlegementAlert(
                                    mContext!!,
                                    R.string.zombielink_signup_title_success,
                                    R.string.zombielink_signup_body_success)
                        }
                    }
                })
    }

    /**
     * Writes the username into the account record and the database. A null username also clears
     * the email subscriptions and passes null to savePurchasedRaceEntries. With a display context,
     * the password is stored under the username key in the shared preferences named by
     * sharedPrefsName.
     */
    private fun save(username: String?, password: String?) {
        val zombieLinkAccountRecord = mPlayerRecord.zombieLinkAccountRecord
        zombieLinkAccountRecord.username = username
        if (username == null) {
            // clean up all the stuff you don't need
            savePurchasedRaceEntries(null)
            saveEmailSubscriptions(null)
        }
        mPlayerDatabase.update(zombieLinkAccountRecord)
        val sharedPrefs = if (mContext == null) null else mContext!!.getSharedPreferences(
                sharedPrefsName,
                Context.MODE_PRIVATE)
        if (sharedPrefs != null) {
            val editor = sharedPrefs.edit()
            editor.putString(username, password)
            editor.apply()
        }
    }

    /**
     * Builds a new list in the old order. Every entry whose listId matches the new one, ignoring
     * case, is replaced, and the new one is appended if nothing matched. For example [news,
     * offers] with NEWS becomes [NEWS, offers], and with promo becomes [news, offers, promo].
     */
    fun saveEmailSubscription(subscription: EmailSubscription) {
        val zombieLinkAccountRecord = mPlayerRecord.zombieLinkAccountRecord
        val subscriptions = zombieLinkAccountRecord.emailSubscriptions
        var hasReplaced = false
        val newList = EmailSubscriptionList()
        for (sub in subscriptions) {
            if (sub.listId.equals(subscription.listId, ignoreCase = true)) {
                hasReplaced = true
                newList.add(subscription)
            } else {
                newList.add(sub)
            }
        }
        if (!hasReplaced) {
            newList.add(subscription)
        }
        saveEmailSubscriptions(newList)
    }

    /**
     * Subscribers get an empty list for null, while the record stores the null itself.
     */
    internal fun saveEmailSubscriptions(result: EmailSubscriptionList?) {
        emailSubsPublisher.onNext(result ?: ArrayList())
        val zombieLinkAccountRecord = mPlayerRecord.zombieLinkAccountRecord
        zombieLinkAccountRecord.emailSubscriptions = result
        mPlayerDatabase.update(zombieLinkAccountRecord)
    }

    /**
     * Maps each transport's race and has_paid into a RaceEntryInfo. With null, the record's stored
     * races are kept as they are; in both cases the record's current list is republished and the
     * record is saved.
     */
    internal fun savePurchasedRaceEntries(result: List<RaceEntryInfoTransport>?) {
        val zombieLinkAccountRecord = mPlayerRecord.zombieLinkAccountRecord
        val infoList: ArrayList<RaceEntryInfo>? = result?.map { raceTransport ->
            val info = RaceEntryInfo()
            info.race = raceTransport.race
            info.hasPaid = raceTransport.has_paid
            info
        }?.toCollection(ArrayList())
        if (infoList != null) {
            val raceEntryListList = RaceEntryInfoList()
            raceEntryListList.addAll(infoList)
            zombieLinkAccountRecord.setPurchasedRaces(raceEntryListList)
        }
        raceInfoPubliser.onNext(zombieLinkAccountRecord.purchasedRaces)
        mPlayerDatabase.update(zombieLinkAccountRecord)
    }

    /**
     * Fetches the server base and lets syncBaseStep decide whether to keep, push or apply it.
     */
    private fun syncBase(): Completable {
        if (DLOG_SYNC) Log.d(TAG, "fetchBase()")
        return mZombieLinkClientProxy.fetchBase().flatMapCompletable(
                syncBaseStep(this))
    }

    private fun syncRaceEntries(): Completable {
        return mZombieLinkClientProxy.getRaces()
                .flatMapCompletable(syncRaceEntriesStep(this))
    }

    /**
     * RunsSyncMapper receives this controller and the flag and turns the fetched run list into one
     * Completable.
     */
    private fun syncRuns(recalculateUnlockables: Boolean): Completable {
        if (DLOG_SYNC) Log.d(TAG, "syncRuns()")
        return mZombieLinkClientProxy.fetchRunsList()
                .flatMapCompletable(RunsSyncMapper(this, recalculateUnlockables))
    }

    /**
     * Fetches every unlockable type in enum order. Each result goes through UnlockablesSyncMapper,
     * which shares recalculateUnlockables through the Ref, and the runs sync starts after all of
     * them.
     */
    private fun syncRunsAndUnlockables(): Completable {
        if (DLOG_SYNC) Log.d(TAG, "syncRunsAndUnlockables()")
        val recalculateUnlockables = Ref.BooleanRef()
        recalculateUnlockables.element = false
        val unlockableMaybeList = RunRequestManager.UNLOCKABLE_TYPE.values().map { unlockableType ->
            mZombieLinkClientProxy.fetchUnlockable(unlockableType)
                    .map(UnlockablesSyncMapper(unlockableType, this, recalculateUnlockables))
        }
        // Maybe.concat subscribes to the fetches one after another; fromPublisher ignores their
        // values, completes when the last one ends, and fails on the first error.
        return Completable.fromPublisher(Maybe.concat(unlockableMaybeList))
                .andThen(syncRuns(recalculateUnlockables.element))
    }

    /**
     * SubscriptionsSyncMapper receives this controller and turns the fetched subscriptions into
     * one Completable.
     */
    private fun syncSubscriptions(): Completable {
        if (DLOG_SYNC) Log.d(TAG, "syncSubscriptions()")
        return mZombieLinkClientProxy.fetchEmailSubscriptions()
                .flatMapCompletable(SubscriptionsSyncMapper(this))
    }

    /**
     * Ends the subscriptions held in disposables. The running sync and any delayed sync in
     * delayHandler are held elsewhere and are not affected.
     */
    fun finalize() {
        disposables.clear()
    }

    /**
     * Stores the context, then starts an automatic login if a username and a non-blank saved
     * password exist. That login returns early when the stored credential already matches; its
     * Disposable is discarded.
     */
    fun setDisplayContext(context: Context?) {
        mContext = context
        val loginData = loadLoginData()
        if (loginData != null) {
            val password = loginData.password
            if (!password.isBlank()) {
                login(loginData, false)
            }
        }
    }

    /**
     * Calls setIsSubscribed(subscibe, true) on each subscription whose flag differs, changing the
     * record's list objects in place, then publishes and saves that list.
     */
    fun subscribeAllNewsletters(subscibe: Boolean) {
        val zombieLinkAccountRecord = mPlayerRecord.zombieLinkAccountRecord
        val subscriptions = zombieLinkAccountRecord.emailSubscriptions
        val iter = subscriptions.iterator()
        while (iter.hasNext()) {
            val subscription = iter.next()
            if (subscription.isSubscribed != subscibe) {
                subscription.setIsSubscribed(subscibe, true)
            }
        }
        saveEmailSubscriptions(subscriptions)
    }

    /**
     * fromCallable defers the refresh until subscription, so it runs as the first step of a
     * user-initiated sync and not when the chain is built.
     */
    private fun refreshUnfiedSubscriptions(): Completable {
        return Completable.fromCallable {
            mZombieLinkClientProxy.refreshUnifiedSubscription()
            Unit
        }
    }

    /**
     * Steps run strictly in order: the optional refresh, then the base, unlockables and runs, race
     * entries and subscriptions. The first error skips the remaining steps and shows a failure
     * dialog when a context is set.
     */
    fun sync(isUserInitiated: Boolean) {
        // Disposing the old chain runs its doFinally (syncing false) before the new chain's
        // doOnSubscribe sets it true again.
        syncDisposable?.dispose()
        var syncCompletable = if (isUserInitiated)
            refreshUnfiedSubscriptions().andThen(syncBase())
        else
            syncBase()
        syncCompletable = syncCompletable.andThen(syncRunsAndUnlockables())
                .andThen(syncRaceEntries())
                .andThen(syncSubscriptions())
                .doOnSubscribe { disposable: Disposable? ->
                    if (DLOG_SYNC) Log.d(TAG, "sync() started")
                    isSyncingPublisher.onNext(true)
                }.doFinally {
                    if (DLOG_SYNC) Log.d(TAG, "sync() ended")
                    isSyncingPublisher.onNext(false)
                }
        syncDisposable = syncCompletable.dropBreadcrumb()
                .subscribe(NoOpAction,
                        { error: Throwable ->
                            Log.e(TAG, "Sync error", error)
                            // The dialog text includes the error's localized message.
                            if (mContext != null) {
                                DialogHelper.showAcknowlegementAlert(mContext!!,
                                        mContext!!.getString(R.string.zombielink_sync_fail_title),
                                        mContext!!.getString(R.string.zombielink_sync_fail_message,
                                                error.localizedMessage),
                                        null
                                )
                            }
                        })
    }

    /**
     * Sets the version on the serialized base when an override is given; syncBaseStep passes the
     * fetched base's version for a conflict. A non-null version in the server response is stored
     * as the synced version.
     */
    internal fun pushBase(versionOverride: String?): Completable {
        if (DLOG_SYNC) Log.d(TAG, "pushBase: version override " + versionOverride)
        val baseTransport = (mBaseController.serializedBase
                .apply { if (versionOverride != null) version = versionOverride })

        return mZombieLinkClientProxy.pushBase(baseTransport)
                .doOnSuccess { response: BaseTransport ->
                    val version = response.version
                    if (version != null) {
                        mBaseController.setSyncedVersion(version, false)
                    }
                }.ignoreElement()
    }

    /**
     * Zips the run and route streams, maps the first pair with RunToTransportMapper, posts it, and
     * gives the response to RunServerIdConsumer.
     */
    internal fun postNewRun(runController: RunController): Completable {
        if (DLOG_SYNC) Log.d(TAG, "postNewRun: " + runController.localId)
        return io.reactivex.Observable
                .zip(runController.run, runController.route, RunToTransportMapper)
                .firstElement()
                .flatMap { mZombieLinkClientProxy.postNewRun(it) }
                .doOnSuccess(RunServerIdConsumer(runController))
                .ignoreElement()
    }

    /**
     * Takes only the first race preferences and first server id, pairs them with
     * RacePreferencesWithServerId and hands the pair to RunRacePreferencesPusher.
     */
    internal fun pushRunRacePreferences(run: RunController): Completable {
        return io.reactivex.Observable
                .zip(run.racePreferences.take(1), run.serverId.take(1), RacePreferencesWithServerId)
                .flatMapCompletable(RunRacePreferencesPusher(this, run))
    }

    /**
     * Waits until the run has both a non-null version and a non-null server id, then sends only
     * its metrics to that server id. The version value itself is ignored by pushRunUpdateCombiner;
     * it only gates the push.
     */
    internal fun pushRunUpdate(runController: RunController): Completable {
        if (DLOG_SYNC) Log.d(TAG, "pushRunUpdate()")
        val serverIdFetch = runController.serverId.mapNotNull(
                PushRunServerIdValue)

        val versionFetch = runController.version.mapNotNull(
                PushRunVersionValue)

        return io.reactivex.Observable
                .zip(runController.run,
                        versionFetch,
                        serverIdFetch,
                        pushRunUpdateCombiner).firstElement()
                .flatMap { combined: Pair<Long, RunMetricsTransport> -> mZombieLinkClientProxy.pushRunMetrics(
                        combined.first,
                        combined.second) }
                .doOnSuccess(pushRunUpdateStep(runController))
                .ignoreElement()
    }

    /** Applies a fetched base as its sync state says: keep, push the local one, take the fetched one. */
    private fun syncBaseStep(controller: PlayerZombieLinkController) = io.reactivex.functions.Function<BaseTransport, Completable> { fetchedBase ->
        when (controller.resolveBaseSyncStatus(fetchedBase)) {
            // Versions and local content agree, so no request is made.
            SyncStateResolution.NO_CHANGES -> Completable.complete()
            SyncStateResolution.PUSH_CHANGES -> controller.pushBase(null)
            // fromAction defers the local update until this step is subscribed in the chain.
            SyncStateResolution.UPDATE_LOCAL -> Completable.fromAction { controller.mBaseController.update(fetchedBase) }
            // Both changed: the local base is pushed over the server's version.
            SyncStateResolution.RESOLVE_CONFLICT -> controller.pushBase(fetchedBase.version)
        }
    }

    /**
     * The save is wrapped in fromAction so it happens in chain order, after the runs sync.
     */
    private fun syncRaceEntriesStep(controller: PlayerZombieLinkController) = io.reactivex.functions.Function<List<RaceEntryInfoTransport>, Completable> { races ->
        Completable.fromAction { controller.savePurchasedRaceEntries(races) }
    }

    /** The server id with the run's metrics, once the run has a version and a server id. */
    private val pushRunUpdateCombiner = io.reactivex.functions.Function3<RoutelessRun, String, Long, Pair<Long, RunMetricsTransport>> { run, _, serverId ->
        Pair(serverId, run.metrics.toTransport())
    }

    /**
     * Keeps the version from the server response on the run; a null version leaves the stored one
     * unchanged.
     */
    private fun pushRunUpdateStep(runController: RunController) = io.reactivex.functions.Consumer<RunInfoTransport> { info ->
        info.version?.let { runController.setVersion(it) }
    }

    /**
     * The comparer compares the local serialized base with the fetched one, both with their
     * version set to null. Equal content means only the versions differ, so a local change plus a
     * newer server version gives UPDATE_LOCAL instead of RESOLVE_CONFLICT.
     */
    internal fun resolveBaseSyncStatus(fetchedBase: BaseTransport): SyncStateResolution {
        val localVersion = mBaseController.getSynchedVersionCurrent().value as String?
        return resolveSyncStatus(mBaseController.getHasLocalChangeCurrent(), localVersion,
                fetchedBase.version
        ) {
            mBaseController.serializedBase
                    .copy(version = null) == fetchedBase.copy(version = null)
        }
    }

    /**
     * Find the currnet situation. This is a simplified solution that asumes that only the user (local)
     * or ZombieLink (Remote) will have changed anything. booleans for if there are changes locally or
     * remotely are supplied. If neither is changed then NO_CHANGES results. If there are no changes locally
     * but there are remotely then UPDATE_LOCAL results. If there are only local changes then PUSH_CHANGES results.
     * If there are changes both locally and remotely then the comparator is checked. If the comparator returns
     * true then its assumed that the change is a sync issue and UPDATE_LOCAL results. If the compartor return
     * false or if there is no comparator then RESOLVE_CONFLICT results.
     *
     * @param comparer the comparator will want to use null for version if it uses logic for this kind of
     * sync
     * @return the sync state
     */
    internal fun resolveSyncStatus(hasLocalChanges: Boolean?,
                                   localVersion: String?,
                                   remoteVersion: String?,
                                   comparer: (() -> Boolean)? = null): SyncStateResolution {
        // For example local 5 and remote 5 gives false, remote 6 gives true, and a null remote
        // gives true even when the local version is also null.
        val hasServerChanges = remoteVersion == null || localVersion != remoteVersion
        // A null local-change flag counts as no local changes.
        val localChanges = hasLocalChanges ?: false
        return when {
            localChanges -> {
                if (DLOG_SYNC) Log.d(TAG, "resolveSyncStatus() hasLocalChanges " + localChanges
                        + " hasServerChanges " + hasServerChanges
                        + " localVersion " + localVersion
                        + " serverVersion " + remoteVersion)
                if (hasServerChanges) {
                    // With no comparer, local and server changes always give RESOLVE_CONFLICT; for
                    // example local 5, remote 6 and a comparer returning true give UPDATE_LOCAL.
                    if (comparer?.invoke() ?: false) {
                        SyncStateResolution.UPDATE_LOCAL
                    } else {
                        SyncStateResolution.RESOLVE_CONFLICT
                    }
                } else {
                    SyncStateResolution.PUSH_CHANGES
                }
            }
            hasServerChanges -> {
                if (DLOG_SYNC) Log.d(TAG, "resolveSyncStatus: version " + localVersion
                        + " hasLocalChanges " + localChanges
                        + " hasServerChanges " + hasServerChanges
                        + " localVersion " + localVersion
                        + " serverVersion " + remoteVersion)
                SyncStateResolution.UPDATE_LOCAL
            }
            else -> {
                if (DLOG_SYNC) Log.v(TAG, "resolveSyncStatus() no changes for " +
                        localVersion)
                SyncStateResolution.NO_CHANGES
            }
        }
    }

    /**
     * Shared logging tag, debug flags and the shared preferences name used by every instance.
     */
    companion object {
        val TAG: String = PlayerZombieLinkController::class.java.simpleName
        /**
         * Fixed at false, so all sync debug logging is switched off.
         */
        val DLOG_SYNC = false
        /**
         * Only this class can change it; while it is true, login progress is logged.
         */
        var DLOG_LOGIN = true
            private set

        /**
         * Name of the private shared preferences file that stores each password under its
         * username.
         */
        private var sharedPrefsName = "ZL"

        /**
         * Loads the stored race entry info from the account record.
         *
         * @param record the record to read
         * @return the purchased race entries of the record
         */
        private fun loadRaceEntryInfo(record: ZombieLinkAccountRecord): List<RaceEntryInfo> {
            // Returns the record's list as it is, with no filtering or copying here.
            return record.purchasedRaces
        }
    }
}
