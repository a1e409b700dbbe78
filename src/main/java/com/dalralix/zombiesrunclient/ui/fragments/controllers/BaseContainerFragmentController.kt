/*
 * Switches the base screen between a live base view and a placeholder as the base and editor
 * resolve or fail. loadContent combines the two result streams, so each emission carries the
 * latest of both. A resolved pair builds a BaseFragmentController; anything else builds a
 * PlaceholderBaseFragmentController with the base's errors. Either way, the child fragment is
 * added into R.id.frame. The same pass binds the stats and titlebar views, shows a one-time intro
 * dialog, ties the back action to screenshot mode and requests a sync on local changes. Rx
 * subscriptions go into compositeDisposable and listener observers into mDisposables, and
 * onViewDestroyed releases both.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentTransaction
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.errors.Result
import com.dalralix.react.Breadcrumb
import com.dalralix.react.BreadcrumbException
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.BaseManager
import com.dalralix.zombiesrunclient.base.BaseShareItemProvider
import com.dalralix.zombiesrunclient.base.BuildingPlacementController
import com.dalralix.zombiesrunclient.base.editors.BaseEditor
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.base.resolvers.ResolverError
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.RoundedCustomDialogManager
import com.dalralix.zombiesrunclient.ui.fragments.BackActionOverrider
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseStatsViewController
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseTitlebarButtonsController
import com.dalralix.zombiesrunclient.utils.BaseShareItem
import com.dalralix.zombiesrunclient.utils.Rx.emptyBox
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.processors.BehaviorProcessor

// region New fragment class
/**
 * Responsible for switching between the PlaceholderBaseFragment and the
 * BaseFragment as appropriate when the base updates/stops updating.
 */
class BaseContainerFragmentController
(environment: Environment) : FragmentController(environment, "base_container"), BackActionOverrider {
    // region Private classes

    private class BaseResolutionData(
        internal val base: ResolvedBase?,
        internal val editor: BaseEditor?,
        internal val errors: List<ResolverError>?
    ) {
        /**
         * Both halves must be present. errors is taken only from the base result, so editor
         * failures never reach the placeholder.
         */
        val isResolved: Boolean
            get() = base != null && editor != null
    }

    // Held by mIsTakingScreenshotSource. Any value other than NONE makes the back action reset it
    // to NONE.
    enum class ShareTarget {
        NONE,
        TWITTER,
        GENERAL
    }

    // endregion
    // region Fields

    private val mShareItemProvider = Source<Box<BaseShareItemProvider>>(Box(null))
    // Assigned in loadContent, so reading either flow before then throws
    // UninitializedPropertyAccessException.
    private lateinit var editorUpdateObs: Flowable<Result<BaseEditor, List<ResolverError>>>
    private lateinit var baseUpdateObs: Flowable<Result<ResolvedBase, List<ResolverError>>>
    // Set only when a resolved base builds a BaseFragmentController. A placeholder emission leaves
    // the previous value in place.
    internal var controller: FragmentController? = null
    // Shared with the titlebar buttons and every BaseFragmentController built here, so all of them
    // see the same share mode.
    internal val mIsTakingScreenshotSource = Source(ShareTarget.NONE)

    /**
     * One for the screen, not for each of its views: the building list, opened over the base, sets the structure to
     * place on it, and the base's view made again when the list closes finds the placement started.
     */
    private val buildingPlacementController = BuildingPlacementController()

    /**
     * Disposables that will be disposed when we leave the screen.
     */
    private val mDisposables = ArrayList<Disposable>()

    /**
     * Disposables that will be cleared when the view is destroyed.
     */
    internal val compositeDisposable = CompositeDisposable()
    // Built once per controller, so every loadContent reads the base and editor from this same
    // manager.
    private val mManager: BaseManager = BaseManager(environment.contentManager, environment.playerManager)
    // endregion
    // region Properties

    private val baseShareItem: Observable<Box<BaseShareItem>>
        get() {
            // Each provider put into mShareItemProvider maps to its own share-item observable, and
            // flatten merges these into one stream. If there is no provider, or the fragment has
            // no context, the result is an empty box.
            return Observable
                .flatten(mShareItemProvider.observable.map { arg ->
                    val provider = arg.value ?: return@map Observable(Box<BaseShareItem>(null))
                    provider.getBaseShareItem(getFragment().context ?: return@map Observable(Box<BaseShareItem>(null)))
                })
        }

    // endregion
    // region Overrides

    override fun getFragment(): DelegatedFragment {
        // These settings are reapplied on every call, including the one made from setOnBackAction.
        val frag = super.getFragment()
        frag.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
        frag.setShowNavigationBar(true)
        return frag
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_base)
    }

    override fun getRootLayoutId(): Int {
        return R.layout.zr4_fragment_base_new
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // Subscribe to view model updates
        this.baseUpdateObs = mManager.getBase().toRxNullFiltered().distinctUntilChanged()
        this.editorUpdateObs = mManager.editor.toRxNullFiltered().distinctUntilChanged()

        // The !! means the layout must contain base_help_button.
        view.findViewById<Button>(R.id.base_help_button)!!.setOnClickListener {
            val disposable = environment.contentManager.articleRepository.helpArticleCollection
                .take(1)
                .compose(Breadcrumb())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { articleList ->
                    for (a in articleList.articles) {
                        // Only the first case-insensitive title match is opened. If no article
                        // matches, the click does nothing.
                        if (a.title.equals("Base Builder", ignoreCase = true)) {
                            val c = controller
                            if (c is BaseFragmentController) {
                                // Only a BaseFragmentController has a graphics view to stop before
                                // navigating to the article.
                                c.stopGraphicsView()
                            }
                            environment.goToFragment(ArticleEntryFragmentController(environment, a), false)
                            break
                        }
                    }
                }
            compositeDisposable.add(disposable)
        }

        // Combine the two resolutions to receive the most up to date resolution data in a single emission
        val resolutionObs = Flowable
            .combineLatest(baseUpdateObs, editorUpdateObs, BiFunction<Result<ResolvedBase, List<ResolverError>>, Result<BaseEditor, List<ResolverError>>, BaseResolutionData> { t1, t2 -> BaseResolutionData(t1.value, t2.value, t1.error) })

        // Captured at setup time and passed to dropBreadcrumb below, so errors in this chain carry
        // this point.
        val firstTimeBreadcrumb = BreadcrumbException()
        // A BehaviorProcessor keeps the latest dialog result for subscribers that arrive after it
        // was emitted, such as the tooltip binding.
        val firstTimeObservable = BehaviorProcessor.create<DialogResult>()

        // Watch the resolution state to indicate whether we should see the first time dialog
        val firstTimeDialogFlowable = resolutionObs
            .filter { it.isResolved }
            .take(1)
            // Check the user hasn't seen the dialog
            .filter { !environment.playerManager.hasShownBaseStartupModal && it.base != null }
            // Check their base is still small
            .filter {
                // A population of 30 passes; 45 or null does not, so no dialog is shown.
                val current = it.base!!.metrics.population.current
                current != null && current < 45
            }
            .flatMap {
                // The flag is set before the dialog appears, so later resolutions fail the filter
                // above even if this dialog is never answered.
                environment.playerManager.setHasShownBaseStartupModal()

                val dialogManager = RoundedCustomDialogManager(
                    fragment.activity!!,
                    context.getString(R.string.base_first_display_title),
                    context.getString(R.string.base_first_display_message),
                    context.getString(R.string.base_first_display_button),
                    true)
                dialogManager.show()

                // The dialog's own result stream replaces the base data and is forwarded into
                // firstTimeObservable.
                dialogManager.flowable
            }

        val dispo = firstTimeDialogFlowable
            .dropBreadcrumb(firstTimeBreadcrumb)
            .subscribe { firstTimeObservable.onNext(it) }

        compositeDisposable.add(dispo)

        // Failed base results are filtered out, so the stats view keeps its last successful base.
        val isResolvedFlowable = baseUpdateObs
            .filter { it.didSucceed() }.map { Box(it.value) }

        BaseStatsViewController.bind(context, view, isResolvedFlowable)
        BaseTitlebarButtonsController.bind(view, buildingPlacementController, mIsTakingScreenshotSource, baseShareItem)

        // Tooltips are driven by the first-time dialog result. The returned observable is handed
        // to each BaseFragmentController.
        val firstTimeHintObservable = BaseStatsViewController.bindToolTips(view, fragment.activity as Activity, firstTimeObservable)

        val baseRendererBreadcrumb = BreadcrumbException()
        val disposable = resolutionObs
            .map { base ->
                if (base.isResolved) {
                    // A new controller is created for every resolved emission, which is why
                    // distinctUntilChanged above matters.
                    val fragmentController = BaseFragmentController(
                        context,
                        environment,
                        base.editor!!,
                        base.base!!,
                        buildingPlacementController,
                        this,
                        mIsTakingScreenshotSource.observable,
                        firstTimeHintObservable
                    )
                    // This keeps the share item following the controller that is currently shown.
                    mShareItemProvider.put(Box(fragmentController))
                    controller = fragmentController
                    fragmentController
                } else {
                    val fragmentController = PlaceholderBaseFragmentController(
                        environment,
                        Observable<List<ResolverError>>(base.errors ?: emptyList())
                    )
                    // An empty box clears the share item, so nothing can be shared while the
                    // placeholder is up.
                    mShareItemProvider.put(emptyBox())
                    fragmentController
                }
            }
            .dropBreadcrumb(baseRendererBreadcrumb)
            .subscribe { fragmentController ->
                val f = fragmentController.getFragment()
                val fm = fragment.childFragmentManager
                val trans = fm.beginTransaction()
                trans.add(R.id.frame, f, f.fragmentTag)
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                // commitAllowingStateLoss does not throw when state has already been saved, but
                // the change can be lost if that state is restored.
                trans.commitAllowingStateLoss()
            }

        compositeDisposable.add(disposable)

        mDisposables.add(
            mIsTakingScreenshotSource.observable.addObserver { b ->
                when (b) {
                    // NONE removes the override, so back leaves the screen normally. Any other
                    // target makes back exit screenshot mode first.
                    ShareTarget.NONE -> setOnBackAction(null)
                    else -> setOnBackAction(Runnable { mIsTakingScreenshotSource.put(ShareTarget.NONE) })
                }
            }
        )

        val playerManager = environment.playerManager
        mDisposables.add(
            playerManager.newBaseController.getHasLocalChanges()
                .addObserverImmediate { b ->
                    if (b!!) {
                        // The !! means a null value would throw. A true value asks the link
                        // controller to sync the player.
                        playerManager.zombieLinkController.playerNeedsSynching()
                    }
                }
        )
    }

    override fun onRevealFromBackStack() {
        // Forwarded only to the last resolved base controller. When it is null, nothing happens.
        controller?.onRevealFromBackStack()
    }

    override fun onViewDestroyed() {
        // Dispose composite disposable
        compositeDisposable.clear()

        // Dispose listener disposables
        for (d in mDisposables) {
            // These are the observers added to mDisposables in loadContent.
            d.dispose()
        }

        super.onViewDestroyed()
    }

    override fun setOnBackAction(runnable: Runnable?) {
        // Going through getFragment also resets the toolbar mode and the navigation bar.
        getFragment().setOnBackAction(runnable)
    }

    // endregion

    companion object {
        // region Fields

        private val TAG = BaseContainerFragmentController::class.java.simpleName

        // endregion
    }
}
// endregion
