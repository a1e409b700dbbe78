/*
 * A no-argument action that calls advanceTutorial with the shared tutorial index state, a fixed
 * step index, a coroutine scope and the finish callback.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class TrophiesCabinetExternalSyntheticLambda2(
    private val tutorialIndex: MutableState<Int?>,
    private val index: Int,
    private val scope: CoroutineScope,
    private val tutorialFinished: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        advanceTutorial(
            tutorialIndex,
            index,
            scope,
            tutorialFinished,
        )
    }
}
