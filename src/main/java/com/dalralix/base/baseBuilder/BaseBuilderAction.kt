/*
 * Lists the actions of the base builder as a sealed hierarchy, so a when over them can be
 * exhaustive. Events with no data are singleton objects; those carrying a scope, a loaded base, a
 * position or an expand direction are classes.
 */
package com.dalralix.base.baseBuilder

import com.dalralix.base.old.fragment.BaseViewController
import com.dalralix.gumyocho.models.baseResolution.ResolvedBase
import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class BaseBuilderAction {
    object DoNothing : BaseBuilderAction()
    object OnViewGone : BaseBuilderAction()

    object MoreMaterialsSuperPowerAction : BaseBuilderAction()
    object MoreSuppliesSuperPowerAction : BaseBuilderAction()
    /**
     * Implements ScopedAction by exposing the scope passed in.
     */
    class OnAppear(override val scope: CoroutineScope) : BaseBuilderAction(), ScopedAction

    class BaseLoaded(val base: ResolvedBase) : BaseBuilderAction()

    /**
     * Plain class, so two instances with equal x and y still compare unequal.
     */
    class BuildBuilding(
        val x: Int,
        val y: Int
    ) : BaseBuilderAction()

    object BuildingConstructedSuccessfully : BaseBuilderAction()
    object BuildingPlacementDismissed : BaseBuilderAction()

    class ExpandArrowClicked(val direction: BaseViewController.Direction) : BaseBuilderAction()
    class ExpandBaseConfirmed(val direction: BaseViewController.Direction) : BaseBuilderAction()
    object ExpandBaseDialogDismissed : BaseBuilderAction()
}
