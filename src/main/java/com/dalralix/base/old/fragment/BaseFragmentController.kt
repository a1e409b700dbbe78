/*
 * Drives a fragment's base screen: onViewCreated finds the views, waits for the first layout to
 * learn the screen size, and builds a BaseViewController on a background thread. It also wires the
 * placement controller to the add button, the building tray and tray touches, and shows a tooltip
 * each time toolTipFlow emits. The graphics view, the view controller, viewCoroutineScope and
 * compositeDisposable are shared between these setup paths and onViewDestroyed, which releases
 * them. onViewCreated must come before onViewDestroyed, and the pair may repeat on the same
 * instance.
 */
package com.dalralix.base.old.fragment

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dalralix.assetloader.bindNcsAsset
import com.dalralix.base.R
import com.dalralix.base.old.ToolTipDialogManager
import com.dalralix.base.old.ToolTipType
import com.dalralix.base.old.layers.BuildingAssetProvider
import com.dalralix.base.old.layers.BuildingSelectedListener
import com.dalralix.base.old.utils.BitmapResource
import com.dalralix.base.old.views.BaseGraphicsView
import com.dalralix.base.old.zombielink.BuildingPlacementController
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.gumyocho.models.baseResolution.ResolvedBuilding
import com.dalralix.gumyocho.models.content.ImageAssetDescriptor
import com.dalralix.gumyocho.models.content.ImageSizeProfile
import com.dalralix.gumyocho.models.content.NcsImageFormat
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * The constructor context is used only to load the placeholder bitmap, while the callbacks and the
 * resolved base stream are passed to the BaseViewController built in loadContent.
 */
class BaseFragmentController(
    context: Context,
    private val resolved: Observable<ResolvedBase>,
    private val mPlacementController: BuildingPlacementController,
    private val onExpandAction: (BaseViewController.Direction) -> Unit,
    private val onDismissBuildingPlacementAction: () -> Unit,
    private val moreMaterialsAction: () -> Unit,
    private val moreSuppliesAction: () -> Unit,
    private val toolTipFlow: Flowable<Boolean>
) {
    companion object {
        const val TAG = "BaseFragmentController"

        /**
         * Keeps the debug button row hidden each time content is loaded.
         */
        private fun setupDebugButtons(
            debugButtons: View,
            moreMaterialsAction: () -> Unit,
            moreSuppliesAction: () -> Unit
        ) {
            debugButtons.visibility = View.GONE
        }
    }

    /**
     * Decoded once in init from the app's empty drawable, so it lives as long as this controller
     * rather than one view.
     */
    private val mPlaceholderGraphic: BitmapResource

    /**
     * Nullable so that clicks, selections and stopGraphicsView become no-ops once onViewDestroyed
     * has cleared it.
     */
    private var mGraphicsView: BaseGraphicsView? = null
    /**
     * Set only after background construction finishes on first layout, so it stays null while the
     * loading indicator is visible.
     */
    private var mViewController: BaseViewController? = null

    init {
        Timber.d("$TAG: init")
        val resources = context.resources
        mPlaceholderGraphic = BitmapResource(resources, R.drawable.zr4_empty_drawable)
    }

    /**
     * Flows launched here update views, so they are collected on the main thread until
     * onViewDestroyed cancels the coroutines of this scope.
     */
    private val viewCoroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * clear() in onViewDestroyed disposes the tooltip subscription but keeps the container usable,
     * so a later onViewCreated can add a new one.
     */
    private val compositeDisposable = CompositeDisposable()

    private fun loadContent(fragment: Fragment, view: View, context: Context) {
        Timber.d("$TAG: loadContent")
        val buildingSelectionListener = object :
            BuildingSelectedListener {
            override fun onBuildingSelected(
                building: ResolvedBuilding,
                provider: BuildingAssetProvider
            ) {
                // Stops rendering before navigating to the details screen for the selected
                // building's id.
                fragment.lifecycleScope.launch {
                    mGraphicsView?.stop()
                    fragment.findNavController().navigateToScreen(
                        ZrxMainDestination.BuildingDetailsScreen(
                            buildingId = building.buildingId
                        )
                    )
                }
            }
        }
        val viewTreeObserver: ViewTreeObserver = view.viewTreeObserver
        // The non-null assertions require the layout to contain these ids, or loading fails with
        // an exception.
        val loadingIndicator = view.findViewById<View>(R.id.loading_indicator)!!
        val graphicsView: BaseGraphicsView = view.findViewById<BaseGraphicsView>(R.id.base_surface_view)!!
        mGraphicsView = graphicsView
        // Width and height are zero before the first layout, so the controller is built from the
        // measured size; removing the listener on its first call keeps it from being built again
        // on later layouts.
        viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val viewW: Int = view.width
                val viewH: Int = view.height
                // Init asset controller on new coroutine
                var viewController: BaseViewController? = null
                // If the view has no lifecycle owner, nothing is launched and the loading
                // indicator stays visible.
                val viewLifecycleOwner = view.findViewTreeLifecycleOwner()
                viewLifecycleOwner?.lifecycleScope?.launch {
                    try {
                        // Construction may be canceled at any time; a controller that was already
                        // created is released in the cancellation handler below
                        viewController = withContext(Dispatchers.IO) {
                            BaseViewController(
                                context = context,
                                mGraphicsView = graphicsView,
                                selectionListener = buildingSelectionListener,
                                baseFlow = resolved,
                                width = viewW,
                                height = viewH,
                                placementController = mPlacementController,
                                onExpandAction = onExpandAction,
                                onDismissBuildingPlacementAction = onDismissBuildingPlacementAction,
                            ).also { viewController = it }
                        }
                        // Runs back on the lifecycle scope's main thread, so the placement
                        // controller gets its coordinate converter and the indicator is hidden
                        // only after a successful build.
                        mViewController = viewController
                        mPlacementController.setCoordinateConverter(viewController)
                        loadingIndicator.isGone = true
                    } catch (e: CancellationException) {
                        // Release the controller if it was created before the cancellation
                        viewController?.onViewDestroyed()
                    }
                }
            }
        })
        val debugButtons = view.findViewById<View>(R.id.base_debug_buttons)!!
        setupDebugButtons(debugButtons, moreMaterialsAction, moreSuppliesAction)
        setupBuildingButtons(fragment, view, mPlacementController)

        // Showing Base Build Tooltip
        val viewRef = WeakReference(view)
        // Requires the fragment to be attached to an activity when content loads.
        val activityRef = WeakReference(fragment.activity as Activity)
        // Each emission shows the tooltip whatever its boolean value, and the weak references keep
        // this subscription from holding the view or activity alive; once either is gone the
        // emission maps to an empty stream and nothing is shown.
        val disposable = toolTipFlow.flatMap {
            val baseView = viewRef.get()
            val activity = activityRef.get()
            if (baseView != null && activity != null) {
                val tooltipStringRes = com.selbevo.uitheme.R.string.base_onboarding_tooltip1
                val tooltipText = baseView.context.getString(tooltipStringRes)
                val tooltipsManager = ToolTipDialogManager(
                    context = activity,
                    tipType = ToolTipType.BASE_BUILD,
                    htmlString = tooltipText,
                    position = ToolTipDialogManager.Position.ABOVE
                )
                // The tooltip is anchored to the same add button that setupBuildingButtons hides
                // during placement.
                val toolTipAnchorView = baseView.findViewById<View>(R.id.base_add_fab_button)!!
                tooltipsManager.show(
                    anchorView = toolTipAnchorView,
                    alignment = ToolTipDialogManager.AnchorAlignment.CENTER,
                    maskView = null
                )
                // flatMap keeps the manager's own stream subscribed alongside later tooltips.
                tooltipsManager.flowable
            } else Flowable.empty()
        }.subscribe()
        // Added here so onViewDestroyed disposes the tooltip subscription together with the view.
        compositeDisposable.add(disposable)
    }

    private fun setupBuildingButtons(
        fragment: Fragment,
        view: View,
        placementController: BuildingPlacementController
    ) {
        // Shows the add building fab
        val show = placementController.getPlacementHandler().map {
            // True while a placement handler exists, that is, while a building is being placed.
            it != null
        }
        val addFabButton = view.findViewById<View>(R.id.base_add_fab_button)!!
        // The add button and the tray below are driven by opposite mappings of the same flag, so
        // exactly one of them is visible at a time.
        show.map { if (it) View.GONE else View.VISIBLE }.onEach { visibility ->
            addFabButton.visibility = visibility
        }.launchIn(viewCoroutineScope)

        // Button press
        addFabButton.setOnClickListener {
            // Rendering is stopped before leaving for the building list.
            mGraphicsView?.stop()
            fragment.findNavController().navigateToScreen(
                ZrxMainDestination.BuildingListScreen
            )
        }

        // Shows the building tray
        val placeTrayWrapper = view.findViewById<View>(R.id.place_tray)!!
        show.map { if (it) View.VISIBLE else View.GONE }.onEach { visibility ->
            placeTrayWrapper.visibility = visibility
        }.launchIn(viewCoroutineScope)

        // Shows the structure image of the building to be placed when touched, track finger, and stop on release
        val buildingTrayImage =
            view.findViewById<ImageView>(R.id.building_tray)!!
        // Collected only for the image binding side effect; when the handler or its first level
        // has no image, the tray keeps whatever image it last showed.
        placementController.getPlacementHandler().map { placementHandler ->
            val imageUrl = placementHandler?.structure?.levels?.firstOrNull()?.image
            if (imageUrl != null) {
                buildingTrayImage.bindNcsAsset(
                    ImageAssetDescriptor(
                        identifier = imageUrl,
                        sizeProfile = ImageSizeProfile.FULL_WIDTH,
                        format = NcsImageFormat.WEBP,
                    )
                )
            }
            imageUrl
        }.launchIn(viewCoroutineScope)
        // Event coordinates are local to the tray image, so the view's screen offset is added; a
        // touch at (20, 30) on a view at (100, 800) reaches the placement controller as (120,
        // 830).
        buildingTrayImage.setOnTouchListener { view, event ->
            val viewPositionInWindow = IntArray(2)
            view.getLocationOnScreen(viewPositionInWindow)
            val touchViewInWindow =
                floatArrayOf(
                    event.x + viewPositionInWindow[0],
                    event.y + viewPositionInWindow[1]
                )
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    placementController.onStartPlacing(touchViewInWindow)
                }

                // A cancelled gesture ends placement the same way a release does, so an
                // interrupted drag does not leave placement running.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    placementController.onEndPlacing(touchViewInWindow)
                }

                MotionEvent.ACTION_MOVE -> {
                    placementController.onMovePlacement(touchViewInWindow)
                }

                else -> return@setOnTouchListener false
            }
            // Down, move, up and cancel are consumed; any other action returns false above so it
            // is left unhandled.
            true
        }
    }

    /**
     * Safe to call at any time because it does nothing when no graphics view is attached.
     */
    fun stopGraphicsView() {
        Timber.d("$TAG: stopGraphicsView")
        mGraphicsView?.stop()
    }


    // lifecycle functions
    fun onViewCreated(fragment: Fragment, view: View, context: Context) {
        Timber.d("$TAG: onViewCreated")
        loadContent(fragment, view, context)
    }

    fun onViewDestroyed() {
        Timber.d("$TAG: onViewDestroyed")
        // Cancels only the children, because a cancelled scope would refuse all later launches and
        // a new onViewCreated could no longer update its buttons.
        viewCoroutineScope.coroutineContext.cancelChildren()
        mGraphicsView?.onViewDestroyed()
        mGraphicsView = null
        // The controller's construction coroutine belongs to the view's lifecycle scope, so if
        // construction is still running it is cancelled by that lifecycle and released in its own
        // catch, not here.
        mViewController?.onViewDestroyed()
        mViewController = null
        compositeDisposable.clear()
    }

}
