/*
 * Waits 100 ms; if the index is on trohiesTutorial's last step, it calls tutorialFinished and then
 * clears the index.
 */
package com.dalralix.uitheme.trophies

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun trophiesTutorialCheck(tutorialIndex: MutableState<Int?>, tutorialFinished: () -> Unit) {
    delay(100)

    if (tutorialIndex.value == trohiesTutorial.size - 1) {
        tutorialFinished()
        tutorialIndex.value = null
    }
}
