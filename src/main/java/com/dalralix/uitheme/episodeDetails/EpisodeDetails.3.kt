/*
 * Helpers behind an episode details screen that read and write Compose MutableState values, route
 * a picked decision either straight to its callback or into a pending id awaiting confirmation,
 * and allow a startable action only once a decision is selected. submitPending and clearPending
 * close the pending path that confirmSelection opens. The two section composables draw ZrxTheme
 * views of the same decision cache with fixed padding.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.ActivityListNoScroll
import com.dalralix.uitheme.MediaOptions
import com.dalralix.uitheme.ZrxTheme

private fun readBoolean(state: MutableState<Boolean>): Boolean =
    state.value

private fun writeBoolean(state: MutableState<Boolean>, z: Boolean) {
    state.value = z
}

private fun readString(state: androidx.compose.runtime.MutableState<String?>) =
    state.value

private fun invokeWithString(
    block: (String) -> Unit, s: String
) {
    block.invoke(s)
}

private fun ignoreString(s: String) {
}

// With a decision already selected the new choice waits for confirmation,
// otherwise it is passed on at once.
private fun confirmSelection(
    state: androidx.compose.runtime.MutableState<String?>,
    data: EpisodeDecisionsData,
    decisionsCache: List<EpisodeDecisionsData>,
    onDecisionClick: (String) -> Unit
) {
    // A single selected entry anywhere in the cache is enough to defer the new choice.
    if (decisionsCache.any { decision -> decision.selected }) {
        setPendingId(state, data.id)
    } else {
        onDecisionClick.invoke(data.id)
    }
}

@Composable
private fun activityListSection(
    decisionsCache: List<EpisodeDecisionsData>
) {
    ZrxTheme.ActivityListNoScroll(
        Modifier.padding(top = 5.dp, end = 20.dp),
        decisionsCache,
        true,
        false
    )
}

@Composable
private fun mediaOptionsSection(
    decisionsCache: List<EpisodeDecisionsData>
) {
    ZrxTheme.MediaOptions(
        Modifier.padding(top = 10.dp, end = 20.dp),
        decisionsCache
    )
}

// A startable action needs a selected decision first; without one the selection prompt is shown.
private fun episodeActionClick(
    action: EpisodeActionButton,
    decisionsCache: List<EpisodeDecisionsData>,
    settings: androidx.compose.runtime.MutableState<Boolean>
) {
    // An empty cache lets even a startable action run, so a screen without decisions never opens
    // the prompt; a startable action with two unselected decisions takes the else branch.
    if (action !is ActionButtonStartable ||
        decisionsCache.isEmpty() || decisionsCache.any { it.selected }) {
        action.onClick()
    } else {
        writeBoolean(settings, true)
    }
}

private fun noOp() {}

private fun clearBoolean(
    state: androidx.compose.runtime.MutableState<Boolean>
) {
    writeBoolean(state, false)
}

private fun submitPending(
    state: androidx.compose.runtime.MutableState<String?>,
    onSubmit: (String) -> Unit
) {
    // The id is read before it is cleared, so the callback receives it; calling this with no
    // pending id throws on the non-null assertion.
    onSubmit(readString(state)!!)
    setPendingId(state, null)
}

private fun clearPending(
    state: androidx.compose.runtime.MutableState<String?>
) {
    setPendingId(state, null)
}

private fun noOpSecond() {}
