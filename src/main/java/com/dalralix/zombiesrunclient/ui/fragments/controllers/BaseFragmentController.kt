/*
 * Runs the base screen: once the root view has been laid out, it builds a BaseViewController off
 * the main thread at the measured size, publishes it through mViewController and hides the loading
 * indicator. The placement handler observable of the placement controller drives the add button
 * and place tray visibility, the tray image and the back-button override that cancels placement.
 * Touches on the tray are turned into screen coordinates and forwarded as start, move and end of
 * placement. Each tooltip flow emission shows a build tooltip anchored to the add button. The
 * graphics view is stopped before navigating away and restarted when the screen is revealed from
 * the back stack, and onViewDestroyed releases every subscription made in loadContent.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.AsyncTask
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.coreutils.observable.Source
import com.dalralix.react.ImageViewProperties
import com.dalralix.react.ViewProperties
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.base.BaseShareItemProvider
import com.dalralix.zombiesrunclient.base.BuildingPlacementController
import com.dalralix.zombiesrunclient.base.editors.BaseEditor
import com.dalralix.zombiesrunclient.base.layers.BuildingSelectedListener
import com.dalralix.zombiesrunclient.base.resolved_data.ResolvedBase
import com.dalralix.zombiesrunclient.content.BitmapResource
import com.dalralix.zombiesrunclient.playerdata.PlayerManager
import com.dalralix.zombiesrunclient.ui.dialogs.DialogResult
import com.dalralix.zombiesrunclient.ui.dialogs.ToolTipDialogManager
import com.dalralix.zombiesrunclient.ui.fragments.BackActionOverrider
import com.dalralix.zombiesrunclient.ui.fragments.DelegatedFragment
import com.dalralix.zombiesrunclient.ui.viewcontrollers.BaseViewController
import com.dalralix.zombiesrunclient.ui.views.BaseGraphicsView
import com.dalralix.zombiesrunclient.utils.BaseShareItem
import com.dalralix.zombiesrunclient.utils.ChangeReducer

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

/**
 * Screenshot state arrives as an Observable of share targets and is reduced to a Boolean that
 * hides the add button while a screenshot is being taken.
 */
class BaseFragmentController(context: Context,
                             environment: Environment,
                             val mBaseEditor: BaseEditor,
                             val mResolvedBase: ResolvedBase,
                             val mPlacementController: BuildingPlacementController,
                             private val mBackActionOverrider: BackActionOverrider,
                             takingScreenshot: Observable<BaseContainerFragmentController.ShareTarget>,
                             private val toolTipFlow: Flowable<DialogResult>) : FragmentController(environment,
        "base"), BaseShareItemProvider {

    /**
     * Keeps the back action in step with placement state; created in loadContent and disposed in
     * onViewDestroyed.
     */
    private var mBackOverrideDisposable: Disposable? = null
    /**
     * Assigned in loadContent and null before then, so every use checks it first.
     */
    private var mGraphicsView: BaseGraphicsView? = null
    /**
     * Starts empty and receives the controller only after background construction finishes; share
     * items and coordinate conversion both wait on it.
     */
    internal val mViewController = Source<BaseViewController>(null)
    private val compositeDisposable = CompositeDisposable()
    /**
     * Shown in the building tray whenever no placement handler is set.
     */
    private val mPlaceholderGraphic: BitmapResource
    internal val mIsTakingScreenshot: Observable<Boolean>

    /**
     * Clearing the handler ends placement; the handler observable then reports empty, which also
     * drops the back override and swaps the tray back for the add button.
     */
    private val cancelPlacementRunnable = Runnable { mPlacementController.setPlacementHandler(null) }

    override fun getRootLayoutId(): Int =
        R.layout.zr4_base

    override fun getBaseShareItem(context: Context): Observable<Box<BaseShareItem>> {
        // Each controller published by mViewController becomes a share item, and the reduction
        // starts from an empty Box so there is a value before any controller exists; it requires
        // mEnvironment to still hold a value when a controller arrives.
        return mViewController.observable.map<Box<BaseShareItem>> { controller -> Box(BaseShareItem(controller.screenshotController, context, mEnvironment.get()!!)) }.reduce(Box<BaseShareItem>(null),
                ChangeReducer())
    }

    override fun getFragment(): DelegatedFragment {
            val fragment = super.getFragment()
            // The base screen shows no toolbar.
            fragment.setToolbarMode(DelegatedFragment.TOOLBAR_MODE.NONE)
            return fragment
        }

    init {
        this.mPlaceholderGraphic = BitmapResource(context.resources, R.drawable.zr4_empty_drawable)
        // Any share target other than NONE maps to true, so NONE is the only target that counts as
        // not taking a screenshot.
        mIsTakingScreenshot = takingScreenshot.map({ arg -> arg !== BaseContainerFragmentController.ShareTarget.NONE })
    }

    override fun getScreenName(context: Context): String {
        return context.getString(R.string.screenname_base)
    }

    override fun loadContent(fragment: DelegatedFragment, view: View, context: Context, environment: Environment) {
        // Selecting a building pauses rendering before opening the building dialog;
        // onRevealFromBackStack restarts it on return.
        val buildingSelectionListener = BuildingSelectedListener { building, provider ->
            val editor = mBaseEditor.getEditorForBuilding(building)
            if (mGraphicsView != null) {
                mGraphicsView!!.stop()
            }
            environment.goToFragment(BuildingDialogFragmentController(environment, editor, provider, building),
                    false)
        }
        val viewTreeObserver = view.viewTreeObserver
        val loadingIndicator = view.findViewById<View>(R.id.loading_indicator)
        val graphicsView = view.findViewById<BaseGraphicsView>(R.id.base_surface_view)
        mGraphicsView = graphicsView
        // The view's width and height are only known after layout, so controller construction
        // waits for the first global layout pass.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener at once makes this one-shot, so later layout passes do not
                // build another controller.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val width = view.width
                val height = view.height
                object : AsyncTask<Void, Void, BaseViewController>() {
                    /**
                     * Runs on a worker thread; only the size captured above and the fields passed
                     * in are used, not live view measurements.
                     */
                    override fun doInBackground(vararg params: Void): BaseViewController {
                        return BaseViewController(context,
                                graphicsView,
                                buildingSelectionListener,
                                mBaseEditor,
                                mResolvedBase,
                                width,
                                height,
                                mPlacementController,
                                mIsTakingScreenshot)
                    }

                    /**
                     * Runs on the main thread: publishing the controller unblocks share items, and
                     * registering it as the coordinate converter lets placement map screen points
                     * into the base.
                     */
                    override fun onPostExecute(baseViewController: BaseViewController) {
                        mViewController.put(baseViewController)
                        mPlacementController.setCoordinateConverter(baseViewController)
                        loadingIndicator!!.visibility = View.GONE
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        })

        val debugButtons = view.findViewById<View>(R.id.base_debug_buttons)
        setupDebugButtons(debugButtons!!, mResolvedBase)
        setupBuildingButtons(view, environment, mBaseEditor, mPlacementController, mPlaceholderGraphic,
                mIsTakingScreenshot)

        // While a handler is set, back cancels placement through cancelPlacementRunnable; once it
        // is cleared, the override is set back to null.
        mBackOverrideDisposable = mPlacementController.getPlacementHandler().addObserverImmediate { box -> mBackActionOverrider.setOnBackAction(if (box.valueNotNull()) cancelPlacementRunnable else null) }

        // Show the build tooltip above the add button for each tooltip flow emission.
        val viewReference = WeakReference(view)
        // Weak references let the view and activity be released even while the tooltip flow is
        // still subscribed; if either is gone, the emission yields an empty flow and no tooltip is
        // shown.
        val activityReference = WeakReference(fragment.activity as Activity)
        val flowable = toolTipFlow.flatMap { ignored ->
            val view = viewReference.get()
            val activity = activityReference.get()
            if (view != null && activity != null) {
                val text = view.context.getString(R.string.base_build_tooltip_html)
                val manager = ToolTipDialogManager(activity,
                        PlayerManager.ToolTipType.BASE_BUILD,
                        text,
                        ToolTipDialogManager.Position.ABOVE)
                val anchor = view.findViewById<View>(R.id.base_add_fab_button)
                manager.show(anchor!!, ToolTipDialogManager.AnchorAlignment.CENTER, null)
                // The tooltip's own result flow stands in for this emission.
                return@flatMap manager.getFlowable()

            }
            Flowable.empty<DialogResult>()
        }
        // Subscribed with no handlers; holding it in compositeDisposable ties its lifetime to
        // onViewDestroyed.
        compositeDisposable.add(flowable.subscribe())
    }

    /**
     * Restarts rendering that was stopped when navigating to the building dialog or the building
     * list.
     */
    override fun onRevealFromBackStack() {
        Log.d(TAG, "onRevealFromBackStack()")
        super.onRevealFromBackStack()
        if (mGraphicsView != null) {
            mGraphicsView!!.start()
        }
    }

    override fun onViewDestroyed() {
        // Subscriptions go first, so no placement or tooltip callback reaches a view being torn
        // down.
        mBackOverrideDisposable?.dispose()
        // clear() disposes the current subscriptions but leaves the container usable for a later
        // loadContent.
        compositeDisposable.clear()
        if (mGraphicsView != null) {
            mGraphicsView!!.onViewDestroyed()
        }
        super.onViewDestroyed()
    }

    /**
     * Lets outside callers pause rendering; safe before loadContent because of the null check.
     */
    fun stopGraphicsView() {
        if (mGraphicsView != null) {
            mGraphicsView!!.stop()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupBuildingButtons(view: View,
                                     environment: Environment,
                                     baseEditor: BaseEditor,
                                     placementController: BuildingPlacementController,
                                     placeholderGraphic: BitmapResource,
                                     isTakingScreenshot: Observable<Boolean>) { // if we're neither taking a screenshot nor placing, show the FAB
        // if we are placing, show the placement tray
        val isPlacing = placementController.getPlacementHandler().map<Boolean> { handler -> handler.valueNotNull() }
        // Hidden if either flag is set: for example, placing true and screenshot false gives GONE,
        // and only both false gives VISIBLE.
        val fabVisibility = isTakingScreenshot.join(isPlacing).map { pair -> if (pair.first || pair.second) View.GONE else View.VISIBLE }
        val fab = view.findViewById<View>(R.id.base_add_fab_button)
        ViewProperties.bindVisibilityProperty(fab, fabVisibility)
        // Tapping pauses rendering and opens the building list with the same editor and placement
        // controller.
        fab!!.setOnClickListener { v ->
            if (mGraphicsView != null) {
                mGraphicsView!!.stop()
            }
            environment.goToFragment(BuildingListFragmentController(environment, baseEditor, placementController),
                    false)
        }
        // The place tray is visible exactly while placing, the opposite of the add button's
        // placement condition.
        val placeTrayVisibility = isPlacing.map<Int> { b -> if (b) View.VISIBLE else View.GONE }
        val placeTray = view.findViewById<View>(R.id.place_tray)
        ViewProperties.bindVisibilityProperty(placeTray, placeTrayVisibility)
        val buildingTray = view.findViewById<ImageView>(R.id.building_tray)
        val bitmapObservable = placementController.getPlacementHandler().map<BitmapResource> { handlerBox ->
            val handler = handlerBox.value
            // Shows the first level image of the structure being placed.
            if (handler == null) placeholderGraphic else handler.structure.firstLevel!!.imageResource
        }
        ImageViewProperties.bindBitmapResourceProperty(buildingTray, bitmapObservable)
        buildingTray!!.setOnTouchListener { v, event ->
            val coords = IntArray(2)
            v.getLocationOnScreen(coords)
            // Event coordinates are relative to the tray, so the tray's screen position is added:
            // a touch at (10, 5) on a tray at (300, 1600) gives (310, 1605).
            val screenPoint = floatArrayOf(event.x + coords[0], event.y + coords[1])

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    placementController.onStartPlacing(screenPoint)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    placementController.onMovePlacement(screenPoint)
                    true
                }
                // CANCEL also ends placement, so an interrupted drag still finishes the placement
                // gesture.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    placementController.onEndPlacing(screenPoint)
                    true
                }
                else -> false
            }
        }
    }

    companion object {
        internal val TAG = BaseFragmentController::class.java.simpleName
        private val DLOG = false

        /**
         * Always hides the debug buttons; resolvedBase is not read.
         */
        private fun setupDebugButtons(debugButtons: View, resolvedBase: ResolvedBase) {
            debugButtons.visibility = View.GONE
        }
    }

}
