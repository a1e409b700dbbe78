/*
 * Hosts the base builder screen: it inflates the layout, wires the help and back buttons, and
 * connects the view model's state to a BaseFragmentController and a BuildingPlacementController.
 * The state flow is turned into an Rx observable several times. One subscription turns a selected
 * building into a StructurePlacementHandler, another shows the expand-base dialogs, and a one-shot
 * chain shows an onboarding dialog. User input goes back as BaseBuilderAction values sent to
 * viewModel.store. Subscriptions and the controller field are created in loadContent from
 * onViewCreated and released in onDestroyView and onDestroy.
 */
package com.dalralix.base.baseBuilder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.dalralix.base.R
import com.dalralix.base.old.fragment.BaseFragmentController
import com.dalralix.base.old.layers.BaseStatsViewController
import com.dalralix.base.old.zombielink.BuildingPlacementController
import com.dalralix.base.old.zombielink.StructurePlacementHandler
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import java.util.Optional
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asObservable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class BaseBuilderFragment : Fragment(), KoinComponent {

    private val viewModel: BaseBuilderViewModel by viewModel()
    private val zrxSharedPreferences: ZrxSharedPreferences by inject()

    private val compositeDisposable = CompositeDisposable()
    /**
     * Set in loadContent and reset to null on teardown, so calls through it are null-safe once the
     * view is gone.
     */
    private var controller: BaseFragmentController? = null

    companion object {
        const val TAG = "BaseBuilderFragment"
        /**
         * Onboarding is offered only when population is strictly below this, e.g. 44 shows the
         * dialog and 45 does not.
         */
        const val BasePopulationThresholdDialog = 45
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.d("BaseBuilderFragment: onCreateView")
        return inflater.inflate(R.layout.zr4_fragment_base_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("BaseBuilderFragment: onViewCreated")
        // Content is wired only while the fragment has a context; without one the inflated view
        // stays unbound.
        context?.let { context ->
            loadContent(view, context)
        }
        super.onViewCreated(view, savedInstanceState)
    }

    private fun loadContent(view: View, context: Context) {

        // Inside loadContent, the bare name controller means this local placement controller,
        // while this.controller is the field holding the BaseFragmentController.
        val controller = BuildingPlacementController()

        view.findViewById<Button>(R.id.base_help_button)!!.setOnClickListener {
            val goBrowser = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://support.vendor.example/hc/articles/4421007214353")
            )
            activity?.startActivity(goBrowser)
        }

        view.findViewById<ImageButton>(R.id.back_button)!!.setOnClickListener {
            lifecycleScope.launch {
                // The first value of the placement-handler flow decides what back does: leave
                // placement mode and tell the store, or leave the screen.
                if (controller.getPlacementHandler().firstOrNull() != null) {
                    controller.setPlacementHandler(null)
                    viewModel.store.send(BaseBuilderAction.BuildingPlacementDismissed)
                } else {
                    findNavController().navigateUp()
                }
            }
        }

        // Receives true when the onboarding dialog's OK is pressed and is handed to the tooltip
        // binding.
        val processor = BehaviorProcessor.create<Boolean>()

        // Only emissions with a non-null base pass, so consumers of coordinator never see an
        // unresolved base.
        val coordinator = viewModel.state.asObservable()
            .map { BaseResolutionData(it.base) }
            .filter(BaseResolutionData::isResolved)

        val stats = coordinator.map { Optional.ofNullable(it.base) }
        BaseStatsViewController.bind(context, view, stats)

        val toolTips = BaseStatsViewController.bindToolTips(
            view,
            activity as Activity,
            processor
        )

        this.controller = BaseFragmentController(
            context,
            coordinator
                .filter(BaseResolutionData::isResolved)
                .map(BaseResolutionData::base),
            controller,
            { direction ->
                viewModel.store.send(BaseBuilderAction.ExpandArrowClicked(direction))
            },
            {
                viewModel.store.send(BaseBuilderAction.BuildingPlacementDismissed)
            },
            {
                viewModel.store.send(BaseBuilderAction.MoreMaterialsSuperPowerAction)
            },
            {
                viewModel.store.send(BaseBuilderAction.MoreSuppliesSuperPowerAction)
            },
            toolTips
        )

        compositeDisposable.add(
            viewModel.state.asObservable().subscribe { state ->
                val placementHandler = if (state.base != null && state.selectedBuildingToAdd != null) {
                    StructurePlacementHandler(
                        state.base,
                        state.selectedBuildingToAdd
                    ) { placeIn, buildingToUpgrade ->
                        viewModel.store.send(BaseBuilderAction.BuildBuilding(placeIn, buildingToUpgrade))
                    }
                } else {
                    null
                }
                controller.setPlacementHandler(placementHandler)
            }
        )

        compositeDisposable.add(
            viewModel.state.asObservable().subscribe {
                // A dialog is shown for a state emission that carries expandBaseDialogInfo,
                // unless one is already present under the same tag.
                if (it.expandBaseDialogInfo != null && childFragmentManager.findFragmentByTag("expandBaseDialog") == null) {
                    val expandBaseDialogInfo = it.expandBaseDialogInfo
                    // A null errorMessage means expansion can proceed, so a confirm/cancel dialog
                    // is shown; otherwise a single-button failure dialog only dismisses.
                    if (expandBaseDialogInfo.errorMessage == null) {
                        BaseAlertDialog(
                            null,
                            getString(
                                com.selbevo.uitheme.R.string.base_expandMessage_format,
                                expandBaseDialogInfo.materials.toString(),
                                expandBaseDialogInfo.supplies.toString()
                            ),
                            getString(com.selbevo.uitheme.R.string.global_ok),
                            {
                                viewModel.store.send(BaseBuilderAction.ExpandBaseConfirmed(expandBaseDialogInfo.direction))
                            },
                            getString(com.selbevo.uitheme.R.string.global_cancel),
                            {
                                viewModel.store.send(BaseBuilderAction.ExpandBaseDialogDismissed)
                            }
                        )
                            .show(childFragmentManager, "expandBaseDialog")
                    } else {
                        // This message receives supplies, then materials, then the error text, a
                        // different order from the confirmation message, so arguments must follow
                        // this string's placeholders.
                        BaseAlertDialog(
                            null,
                            getString(
                                com.selbevo.uitheme.R.string.base_expand_fail_dialog_body,
                                expandBaseDialogInfo.supplies.toString(),
                                expandBaseDialogInfo.materials.toString(),
                                expandBaseDialogInfo.errorMessage
                            ),
                            getString(com.selbevo.uitheme.R.string.global_ok),
                            {
                                viewModel.store.send(BaseBuilderAction.ExpandBaseDialogDismissed)
                            }
                        )
                            .show(childFragmentManager, "expandBaseDialog")
                    }
                }
            }
        )

        val mainView = view.findViewById<View>(R.id.base_main_view)!!

        // Runs after all subscriptions above are registered, so the controller starts with its
        // state sources already wired.
        this.controller?.onViewCreated(this, mainView, context)

        // Onboarding dialog: shown once, only while the base population is below the threshold
        compositeDisposable.add(
            coordinator.filter { it.isResolved() }
                .take(1)
                .filter {
                    // A missing preference counts as not yet shown, because the elvis falls back
                    // to true; all three conditions must hold.
                    it.base != null &&
                        zrxSharedPreferences.getBoolean(ZrxSharedPreferencesKey.BASE_FIRST_TIME_DIALOG_SHOWN)?.not() ?: true &&
                       it.base.benefits.population < BasePopulationThresholdDialog
                }
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // The flag is saved before the dialog appears, so the onboarding never shows
                    // again even if the dialog is left without pressing OK.
                    zrxSharedPreferences.saveBoolean(ZrxSharedPreferencesKey.BASE_FIRST_TIME_DIALOG_SHOWN, true)
                    // This local processor shadows the outer one; it emits once per OK press and
                    // is returned so flatMap forwards its values.
                    val processor = PublishProcessor.create<Boolean>()
                    BaseAlertDialog(
                        context.getString(com.selbevo.uitheme.R.string.base_onboarding_title),
                        context.getString(com.selbevo.uitheme.R.string.base_onboarding_message),
                        context.getString(com.selbevo.uitheme.R.string.global_ok),
                        {
                            processor.onNext(true)
                        }
                    ).show(childFragmentManager, "showFirsTimeModel")

                    processor
                }.subscribe {
                    // Forwards the OK press into the outer processor that the tooltip binding
                    // observes.
                    processor.onNext(it)
                }
        )
    }

    override fun onDestroyView() {
        Timber.d("BaseBuilderFragment: onDestroyView")

        // clear disposes current subscriptions but leaves the composite reusable, so loadContent
        // can add new ones if the view is recreated.
        compositeDisposable.clear()
        // Subscriptions are cleared first so no late state emission reaches the controller while
        // it stops its graphics and releases the view.
        controller?.stopGraphicsView()
        controller?.onViewDestroyed()
        controller = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        Timber.d("BaseBuilderFragment: onDestroy")

        // Repeats the view teardown; a second run does nothing harmful, since the composite is
        // empty and controller is already null.
        compositeDisposable.clear()
        controller?.stopGraphicsView()
        controller?.onViewDestroyed()
        controller = null

        super.onDestroy()
    }

    /**
     * Wraps a possibly null base; isResolved is true exactly when base is non-null, which the
     * filters use to drop unresolved states.
     */
    private class BaseResolutionData(val base: ResolvedBase?) {
        fun isResolved(): Boolean = base != null
    }
}
