/*
 * Turns base-builder screen actions into state changes and side effects. On appear, it subscribes
 * to the resolved base and sends each emitted base back as BaseLoaded, which stores it in state.
 * Expansion takes two steps: an arrow click puts the cost and any error text into
 * expandBaseDialogInfo, and confirming clears that dialog and fires the interactor's expand call.
 * Building placement reads the selected building from state and asks the interactor to construct
 * it at the given coordinates. On success, it clears the selection. Superpower actions add fixed
 * amounts of supplies or materials without touching state.
 */
package com.dalralix.base.baseBuilder

import android.content.Context
import android.icu.text.ListFormatter
import com.dalralix.base.old.fragment.BaseViewController
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.gumyocho.playerdata.interactors.BaseInteractor
import com.dalralix.kmmposable.Effect
import com.dalralix.kmmposable.Mutable
import com.dalralix.kmmposable.asEffect
import com.dalralix.kmmposable.fireAndForget
import com.dalralix.kmmposable.mutateWithEffect
import com.dalralix.kmmposable.mutateWithoutEffects
import com.dalralix.kmmposable.noEffect
import com.dalralix.models.BaseReducer
import com.dalralix.models.analytics.AnalyticsContract
import com.selbevo.uitheme.R
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.Locale

class BaseBuilderReducer : BaseReducer<BaseBuilderState, BaseBuilderAction>(), AnalyticsContract, KoinComponent {
    /**
     * Fixed screen name required by AnalyticsContract.
     */
    override val screenName = "BuildingDetailsView"

    companion object {
        /**
         * Amounts added by each superpower action; every press adds the same quantity.
         */
        const val MORE_MOCKED_SUPPLIES: Int = 100
        const val MORE_MOCKED_MATERIALS: Int = 100
    }

    override fun reduceTraced(state: Mutable<BaseBuilderState>, action: BaseBuilderAction): Effect<BaseBuilderAction> =
        when (action) {
            is BaseBuilderAction.OnAppear -> Effect {
                // Each base the flow emits is mapped to a BaseLoaded action and dispatched back
                // through this reducer.
                val baseInteractor by inject<BaseInteractor>()
                baseInteractor.resolvedBase.map { BaseBuilderAction.BaseLoaded(it) }
            }
            is BaseBuilderAction.BaseLoaded -> state.mutateWithoutEffects {
                copy(base = action.base)
            }
            is BaseBuilderAction.ExpandArrowClicked -> state.mutateWithoutEffects {
                val context by inject<Context>()
                val direction = action.direction
                val baseBuilding = base

                // The supplies cost is twice the length of the edge being extended: east uses
                // width and north uses height. For example, a base 5 wide costs 10 supplies to
                // expand east. With no base loaded, the cost is 0.
                val cost = when (direction) {
                    BaseViewController.Direction.East -> baseBuilding?.let { it.width * 2 } ?: 0
                    BaseViewController.Direction.North -> baseBuilding?.let { it.height * 2 } ?: 0
                }
                // With no base loaded, errorMessage stays null.
                val errorText = if (baseBuilding != null) {
                    // Materials cost is fixed at 2 and must match materials below. When both
                    // fall short, the two messages are joined in the default locale's list style.
                    if (baseBuilding.supplies < cost && baseBuilding.materials < 2) {
                        ListFormatter.getInstance(Locale.getDefault()).format(
                            listOf(
                                context.getString(R.string.base_insufficientSupplies),
                                context.getString(R.string.base_insufficientMaterials)
                            )
                        )
                    } else if (baseBuilding.supplies < cost) {
                        context.getString(R.string.base_insufficientSupplies)
                    } else if (baseBuilding.materials < 2) {
                        context.getString(R.string.base_insufficientMaterials)
                    } else null
                } else null
                // Dialog info is set whether or not the base can afford the expansion;
                // errorMessage carries any shortfall.
                copy(
                    expandBaseDialogInfo = ExpandBaseDialogInfo(
                        direction = direction,
                        materials = 2,
                        supplies = cost,
                        errorMessage = errorText
                    )
                )
            }
            is BaseBuilderAction.ExpandBaseDialogDismissed -> state.mutateWithoutEffects {
               copy(expandBaseDialogInfo = null)
            }
            is BaseBuilderAction.ExpandBaseConfirmed -> state.mutateWithEffect(
                {
                    // The dialog closes at once, and the expansion runs in the background without
                    // producing a follow-up action.
                    copy(expandBaseDialogInfo = null)
                }
            ) {
                val baseInteractor by inject<BaseInteractor>()
                fireAndForget {
                    when (action.direction) {
                        BaseViewController.Direction.East -> baseInteractor.expandEast()
                        BaseViewController.Direction.North -> baseInteractor.expandNorth()
                    }
                }
            }
            is BaseBuilderAction.BuildBuilding -> {
                // The identifier is read from state before the effect runs, so the build uses the
                // selection as it was when the action arrived.
                val buildingToAdd = state().selectedBuildingToAdd?.identifier
                val baseInteractor: BaseInteractor = get()
                asEffect {
                    val result = buildingToAdd?.let {
                        baseInteractor.constructBuilding(
                            it,
                            action.x,
                            action.y
                        )
                    }
                    // A missing selection gives a null result and falls through to DoNothing, as
                    // does any failed construction.
                    if (result?.isSuccess() == true) {
                        BaseBuilderAction.BuildingConstructedSuccessfully
                    } else {
                        BaseBuilderAction.DoNothing
                    }
                }
            }
            // Dismissing placement and a successful build both clear the selection.
            BaseBuilderAction.BuildingPlacementDismissed,
            BaseBuilderAction.BuildingConstructedSuccessfully -> state.mutateWithoutEffects {
                copy(selectedBuildingToAdd = null)
            }
            BaseBuilderAction.MoreSuppliesSuperPowerAction -> {
                // Fire-and-forget: state is not changed here and no follow-up action is emitted.
                val superpowerInteractor by inject<SuperpowerInteractor>()
                fireAndForget {
                    superpowerInteractor.addSuppliesToBase(MORE_MOCKED_SUPPLIES)
                }
            }
            BaseBuilderAction.MoreMaterialsSuperPowerAction -> {
                val superpowerInteractor by inject<SuperpowerInteractor>()
                fireAndForget {
                    superpowerInteractor.addMaterialsToBase(MORE_MOCKED_MATERIALS)
                }
            }
            else -> noEffect()
        }
}
