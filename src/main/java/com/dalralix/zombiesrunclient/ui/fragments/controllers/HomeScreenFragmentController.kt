package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalralix.commonlibraries.unifiedsubscriptions.MembershipManager
import com.dalralix.coreutils.Box
import com.dalralix.listview.RecyclerAdapterRow
import com.dalralix.listview.RecyclerAdapterSectioned
import com.dalralix.listview.RecyclerAdapterStaticRow
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.playerdata.TargetMissionData
import com.dalralix.zombiesrunclient.playerdata.prerequisites.GeneralPrerequisitiesEvaluator
import com.dalralix.zombiesrunclient.ui.adapters.NewAdventuresViewModelUtil
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerCardAdapter
import com.dalralix.zombiesrunclient.ui.adapters.RecyclerNewAdventuresAdapter
import com.dalralix.zombiesrunclient.ui.adapters.StatisticsHomeScreenAdapters
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.PlaceholderMissionScreenModel
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.TargetToMissionModelMapper
import com.dalralix.zombiesrunclient.ui.viewcontrollers.MissionHeadingViewHolder
import com.dalralix.zombiesrunclient.zombielink.PlayerZombieLinkController

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.joda.time.DateTime

/**
 * This controller should manage the load of the next playable mission,
 * the content update cards, the statistics adapter(s) and the subscription prompts/offers.
 */
class HomeScreenFragmentController(environment: Environment) : FragmentController(environment, "homeScreen") {
    private val TAG = javaClass.simpleName

    /** The startup interstitial's flow; leaving the home screen through one of its rows disposes it. */
    internal var initialDisposable: Disposable? = null
    private var nagDisposable: Disposable? = null

    enum class NewsAdapterItems {
        ALL, FIRST_ONLY, EXCLUDE_FIRST
    }

    override fun getFragment(): DelegatedFragment {
        val f = super.getFragment()
        // The home screen shows no toolbar but keeps the navigation bar.
        f.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        f.setShowNavigationBar(true)
        return f
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_home)
    }

    override fun loadContent(fragment: DelegatedFragment,
                             view: View, context: Context, environment: Environment) {

        // Weak references stop the long-lived flow lambdas from keeping the controller and
        // environment alive. If either is gone, the emitted adapter list is empty.
        val weakController = WeakReference(this)
        val weakEnvironment = WeakReference(environment)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView!!.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

        // Once the environment and its content are ready, the non-subscriber interstitial of the
        // home startup list may show; confirming it opens the membership screen.
        initialDisposable = fragment.activity?.let { activity ->
            environment.isReadyFlowable
                    .filter(LoadContentPredicate)
                    .flatMap(ContentReadyFlowMapper(environment))
                    .take(1)
                    .toObservable()
                    .flatMap(LoadContentInterstitialFlow(activity, this, environment, context))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(LoadContentDialogResultConsumer(weakController, this, environment, context))
        }

        val rr = WeakReference(recyclerView)
        val adaptersFlow = environment.isReadyFlowable
                .filter { isReady -> isReady }
                // The whole adapter list is rebuilt whenever the membership level, or for players
                // without one the date of their most recent run, emits.
                .flatMap(MembershipPairMapper(environment))
                .map { dateMemberPair: Pair<Long?, MembershipManager.MembershipLevel> ->
                    val date: Long? = dateMemberPair.first
                    val membership = dateMemberPair.second
                    val adapters = ArrayList<RecyclerView.Adapter<*>>()
                    val controller = weakController.get()
                    val environment1 = weakEnvironment.get()
                    if (controller != null && environment1 != null) {
                        adapters.add(controller.getNextMissionRecyclerAdapter(environment1))
                        rr.get()?.let { adapters.add(controller.getNewAdventuresAdapter(it)) }
                        // Full or legacy subscribers get only the news, with no subscription
                        // prompt or statistics.
                        if (membership.isFullOrLegacySubscriber) {
                            adapters.add(controller.getNewsAdapter(environment1))
                        } else {
                            adapters.add(controller.getSubscriptionPromptRecyclerAdapter(environment1))
                            var statisticsAdapters: List<RecyclerView.Adapter<*>>? = null
                            if (membership == MembershipManager.MembershipLevel.NONE && date != null) {
                                // start of the current month
                                val cal = Calendar.getInstance()
                                cal.set(Calendar.DAY_OF_MONTH, 1)
                                cal.set(Calendar.HOUR_OF_DAY, 0)
                                cal.set(Calendar.MINUTE, 0)
                                cal.set(Calendar.SECOND, 0)
                                // Stats are offered only if the most recent run falls after the
                                // start of the current month. The 5-day check must also pass.
                                // Because same-day asks are allowed, rebuilds later that day keep
                                // showing the stats.
                                if (date > cal.timeInMillis
                                        && askForAfter(context, 5, "STATS_KEY_LAST_ASKED", true)) {
                                    // The ask time is recorded as soon as the stats are chosen, so
                                    // the next showing is on the same day or after more than 5
                                    // whole days.
                                    resetAsk(context, "STATS_KEY_LAST_ASKED")
                                    statisticsAdapters = controller.getStatisticsAdapters(environment1)
                                }
                            }
                            // The news list is split around the statistics, so they sit after the
                            // first article and the remaining articles follow.
                            if (statisticsAdapters != null) {
                                adapters.add(controller.getNewsAdapter(environment1, NewsAdapterItems.FIRST_ONLY))
                                adapters.addAll(statisticsAdapters)
                                adapters.add(controller.getNewsAdapter(environment1, NewsAdapterItems.EXCLUDE_FIRST))
                            } else {
                                adapters.add(controller.getNewsAdapter(environment1))
                            }
                        }
                    }
                    // This runs on every emission of the combined flow, earlier home screens' flows
                    // too, as they stay live. showSubscribeNag disposes only this screen's earlier
                    // pending nag, so each home screen keeps its own one waiting; the consumers share
                    // the nag last opened, and one opens a nag only while none is open.
                    controller?.showSubscribeNag(context)
                    adapters.toList()
                }
        recyclerView!!.adapter = RecyclerAdapterSectioned(adaptersFlow)
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        // clean up stuff from loadContent
        if (initialDisposable != null) {
            initialDisposable!!.dispose()
        }

        if (nagDisposable != null) {
            nagDisposable!!.dispose()
        }
    }

    private fun getSubscriptionPromptRecyclerAdapter(environment: Environment): RecyclerView.Adapter<SubscriptionPromptViewHolder> {

        val weakController = WeakReference(this)

        // One row, worded for the player's membership: a legacy purchase, a discount or the plain
        // offer. Tapping it opens the membership screen.
        return RecyclerAdapterRow(
            environment.membershipManager.membershipLevelFlow
                .observeOn(AndroidSchedulers.mainThread())
                .map(DiscountSubscriptionPromptMapper),
            SubscriptionPromptGenerator(this, environment, weakController),
            { _, _ -> true },
            { lhs, rhs -> lhs == rhs }
        )

    }

    private fun getStatisticsAdapters(environment: Environment): List<RecyclerView.Adapter<*>> {
        return StatisticsHomeScreenAdapters.getAdapters(environment)

    }

    private fun getNextMissionRecyclerAdapter(environment: Environment): RecyclerView.Adapter<NextMissionViewHolder> {
        // combine the suggested next mission with the sync state; a placeholder is shown while syncing
        val screenModel = Flowable.combineLatest(
             environment.playerManager.suggestedNextMission
                .reduce(Box<TargetMissionData>(null)) { _, nextMissionData -> Box(nextMissionData) }
                .toRxNullFiltered(),
            environment.playerManager.zombieLinkController.isSyncing,
            object: BiFunction<Box<TargetMissionData>, Boolean, List<MissionScreenModel>> {
                @Throws(Exception::class)
                override fun apply(boxedTargetMission: Box<TargetMissionData>, isSyncing: Boolean): List<MissionScreenModel> {
                    val nextMission = boxedTargetMission.value

                    // The real mission is shown only when not syncing and a mission exists. Every
                    // other case gets the placeholder, so the list always holds exactly one model.
                    return if (!isSyncing && nextMission != null) {
                        listOf(TargetToMissionModelMapper(environment).map(nextMission))
                    } else {
                        if (DLOG) Log.d(TAG, "> no next mission data; using placeholder")
                        // The application context is used so the placeholder does not hold the
                        // fragment's context.
                        listOf(PlaceholderMissionScreenModel(MainApplication.appContext))
                    }
                }
            }
        )

        // Tapping the mission opens its screen; the placeholder is not clickable.
        val weakController = WeakReference(this)
        return RecyclerAdapterRow(
            screenModel,
            NextMissionViewHolderGenerator(this, environment, weakController),
            MissionScreenModelItemsMatch,
            MissionScreenModelContentsMatch
        )
    }

    private fun getNewAdventuresAdapter(parentListView: RecyclerView): RecyclerView.Adapter<NewAdventuresViewHolder> {
        // touching the carousel disables the parent list until touches have stopped for a while
        val timeoutSubject = BehaviorProcessor.create<Boolean>()
        // The touch listener holds only weak references, so the view holder does not keep the
        // subject or the parent list alive.
        val weakTimeoutSubjectReference = WeakReference(timeoutSubject)
        val weakParentReference = WeakReference(parentListView)

        addDisposable(
                timeoutSubject
                        .debounce(200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val unwrappedParent = weakParentReference.get()
                            if (unwrappedParent != null)
                                unwrappedParent.setEnabled(true)
                        }
        )

        val adapter = RecyclerNewAdventuresAdapter(
                NewAdventuresViewModelUtil.newAdventuresCarouselModels(parentListView.context))

        // The generator's touch listener disables the parent list while the carousel is touched.
        return RecyclerAdapterStaticRow(
            adapter,
            NewAdventuresViewHolderGenerator(this, weakParentReference, weakTimeoutSubjectReference))
    }

    private fun getNewsAdapter(environment: Environment): RecyclerCardAdapter {
        return getNewsAdapter(environment, NewsAdapterItems.ALL)
    }

    private fun getNewsAdapter(environment: Environment, items: NewsAdapterItems): RecyclerCardAdapter {
        val cm = environment.contentManager
        // Articles whose prerequisites fail are dropped before any card is built.
        val earlyAccessCampaignPrerequisiteEvaluator = GeneralPrerequisitiesEvaluator(MainApplication.appContext)

        val newsArticleCollectionFlowable = cm.articleRepository.newsArticleCollection

        val defaultIconFlowable = newsArticleCollectionFlowable
                .flatMap(NewsDefaultIconFunction)

        // Articles whose prerequisites fail get no card; items picks which of the rest do.
        val weakController = WeakReference(this)
        val articleListFlowable = newsArticleCollectionFlowable
                .map(NewsArticleListFunction(this, earlyAccessCampaignPrerequisiteEvaluator, items, defaultIconFlowable, weakController, environment))
        return RecyclerCardAdapter(articleListFlowable, null)
    }

    private fun showSubscribeNag(context: Context?) {
        // Any earlier nag subscription is dropped first, so repeated calls do not stack nags.
        if (nagDisposable != null) {
            nagDisposable!!.dispose()
        }
        val environment = this.getEnvironment()
        val playerManager: PlayerManager? = environment?.playerManager
        val zc: PlayerZombieLinkController? = if (environment != null && playerManager != null) playerManager.zombieLinkController else null

        if (zc != null && context != null) {
            // This waits until the player is logged in, then takes the first list of e-mail
            // subscriptions only. Each call can therefore show the nag at most once.
            nagDisposable = zc.state
                    .filter(LoggedInPredicate)
                    .flatMap(EmailSubscriptionsMapper(zc))
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SubscribeNagConsumer(this, context, zc), { error -> error.printStackTrace() })
        }
    }

    companion object {
        private const val DLOG = false

        /**
         * @param instant a timestamp in milliseconds
         * @return the start of that timestamp's day, in milliseconds
         */
        fun atStartOfDay(instant: Long?): Long {
            // Joda reads a null instant as now. The start of day uses the default time zone.
            val dateTime = DateTime(instant)
            // withTimeAtStartOfDay is used instead of zeroing fields, because midnight may not
            // exist on daylight-saving change days.
            val midnight = dateTime.withTimeAtStartOfDay()
            return midnight.millis
        }
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr8_home_screen
    }

    /**
     * Checks whether the user should be asked again, based on when they were last asked.
     *
     * @param context      context, for getting app shared preferences
     * @param days         days to delay since last ask
     * @param key          key for shared preferences entry
     * @param allowSameDay compare whole days, and also allow asking again on the same day
     * @return true if they should
     */
    internal fun askForAfter(context: Context, days: Int, key: String, allowSameDay: Boolean): Boolean {
        // The same preferences file must be used here and in resetAsk, or asks would never be seen
        // as recorded.
        val sharedPrefs = context.getSharedPreferences("SUBSCRIBE_NAG_PREFERENCES", Context.MODE_PRIVATE)
        val lastCheckTimestamp = sharedPrefs.getLong(key, 0)


        if (allowSameDay) {
            // round both numbers to the start of their day
            val lastCheckStart = atStartOfDay(lastCheckTimestamp)
            val todayStart = atStartOfDay(System.currentTimeMillis())

            val elapsedMs = todayStart - lastCheckStart


            // With allowSameDay, both times are rounded down to local midnight, so elapsedMs is a
            // whole number of days. Zero means the last ask was today, which counts as allowed.
            // For example, with days = 5, 5 days (432,000,000 ms) is not enough and 6 days is. A
            // never-written key reads as 0, giving a huge gap and so true.
            return elapsedMs == 0L || elapsedMs > days * 24L * 60 * 60 * 1000
        } else {
            val elapsedMs = System.currentTimeMillis() - lastCheckTimestamp
            // Without allowSameDay, exact milliseconds are compared. For days = 5, more than
            // 432,000,000 ms must have passed.
            return elapsedMs > days * 24L * 60 * 60 * 1000
        }
    }

    /**
     * Records now as the last time the user was asked.
     *
     * @param context context
     * @param key     key it attaches to
     */
    internal fun resetAsk(context: Context, key: String) {
        val sharedPrefs = context.getSharedPreferences("SUBSCRIBE_NAG_PREFERENCES", Context.MODE_PRIVATE)
        // apply writes asynchronously, but later reads in this process see the new value straight
        // away.
        sharedPrefs.edit().putLong(key, System.currentTimeMillis()).apply()
    }

    inner class NewAdventuresViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.list_header_title)
        val carousel = view.findViewById<RecyclerView>(R.id.new_adventures_recycler)
    }

    inner class SubscriptionPromptViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val label = view.findViewById<TextView>(R.id.prompt_text)
    }

    inner class NextMissionViewHolder(val view: View) : MissionHeadingViewHolder(view) {
        val nextMissionLayout: View?
        val footer: TextView?

        init {
            nextMissionLayout = view.findViewById(R.id.next_mission_layout)
            footer = view.findViewById(R.id.footer_text)
        }


    }
}
