/*
 * Holds the trophy and slot lists, the shared tutorial index state and three tooltip references,
 * and on each invocation hands them, followed by the LazyGridScope, to trophiesGridContent.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

class TrophiesCabinetExternalSyntheticLambda1(
    private val trophies: List<*>,
    private val slots: List<*>,
    private val tutorialIndex: MutableState<Int?>,
    private val lockedTooltipRef: TutorialLockedTooltipAddedRef,
    private val availableTooltipRef: TutorialAvailableTooltipAddedRef,
    private val purchasedTooltipRef: TutorialPurchasedTooltipAddedRef,
) : (LazyGridScope) -> Unit {
    override fun invoke(scope: LazyGridScope) {
        trophiesGridContent(
            trophies,
            slots,
            tutorialIndex,
            lockedTooltipRef,
            availableTooltipRef,
            purchasedTooltipRef,
            scope,
        )
    }
}
