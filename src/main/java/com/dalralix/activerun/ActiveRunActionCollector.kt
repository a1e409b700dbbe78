/*
 * Turns each batch of game commands into one ActiveRunAction for the running screen. emit sorts
 * the batch with the client's eventComparator, keeps commands that pass the chase filter, and maps
 * only the first survivor, so later commands in the batch are dropped. The shared state is read
 * for the current chase, and the reducer's context supplies localized strings and plurals. An
 * empty or fully filtered batch still emits NoCurrentEvent, so each call that returns emits
 * exactly one action.
 */
package com.dalralix.activerun

import androidx.compose.ui.graphics.Color
import com.dalralix.gumyocho.models.playerdata.GycClipEventRecord
import com.dalralix.gumyocho.runengine.gameDriver.ChaseFailure
import com.dalralix.gumyocho.runengine.gameDriver.ChaseStart
import com.dalralix.gumyocho.runengine.gameDriver.ChaseSuccess
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.gumyocho.runengine.gameDriver.PickupArtefact
import com.dalralix.gumyocho.runengine.gameDriver.PickupSupplies
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.gumyocho.runengine.gameDriver.PlayMusic
import com.dalralix.kmmposable.Mutable
import com.selbevo.uitheme.R
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

@Suppress("UNCHECKED_CAST")
internal class ActiveRunActionCollector(
    private val collector: FlowCollector<ActiveRunAction>,
    private val activeRunClient: ActiveRunClient,
    private val state: Mutable<ActiveRunState>,
    private val reducer: ActiveRunReducer,
) : FlowCollector<List<GameCommand>> {
    /**
     * Sorting happens before filtering, so the comparator decides which command wins when several
     * survive, because only index 0 is used.
     */
    override suspend fun emit(commands: List<GameCommand>) {
        // Relevant commands only count outside a chase; chase results always count
        val filteredCommands =
            commands
                .sortedWith(activeRunClient.eventComparator)
                .filter {
                    // && binds tighter than ||, so this reads as (relevant and no chase) or
                    // success or failure. Any other command that arrives while a chase is active
                    // is dropped.
                    it.isRelevant() && state().currentChase == null
                            || it is ChaseSuccess
                            || it is ChaseFailure
                }

        collector.emit(
            when (val command = filteredCommands.getOrNull(0)) {
                null -> ActiveRunAction.NoCurrentEvent
                is PlayClip -> {
                    // A clip whose type is Unknown is suppressed as if no event occurred.
                    if (command.clipType == GycClipEventRecord.ClipType.Unknown) {
                        ActiveRunAction.NoCurrentEvent
                    } else {
                        ActiveRunAction.CurrentEventIsClip(command)
                    }
                }

                is PickupSupplies -> {
                    val supplies = command
                    // The total quantity over all entries picks the plural form. For example,
                    // entries of 2 and 3 give 5.
                    val supplyCount = supplies.supplies.sumOf { it.quantity }
                    val pluralNameResId = R.plurals.suppliesCollected_plural
                    val eventName = reducer.context.resources.getQuantityString(pluralNameResId, supplyCount)
                    // When the total is above one, the text is the formatted count. Otherwise it
                    // is the first entry's singular name in the default locale, or null when the
                    // list is empty. In every case the first letter is title-cased.
                    val supplyName = if (supplies.supplies.sumOf { it.quantity } > 1) {
                        reducer.context.getString(R.string._todo_supplies_collected, supplies.supplies.sumOf { it.quantity })
                    } else {
                        supplies.supplies.getOrNull(0)?.singularName?.value(Locale.getDefault())
                    }?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

                    // The icon and background come from the first entry only, even when several
                    // supplies were collected.
                    ActiveRunAction.CurrentlyPlayingItem(
                        title = eventName,
                        text = supplyName,
                        iconIdentifier = supplies.supplies.getOrNull(0)?.supply?.artwork,
                        iconBackground = supplies.supplies.getOrNull(0)?.supply?.backgroundColor?.let {
                            // parseColor throws on a malformed colour string. A missing colour
                            // falls back to transparent.
                            Color(android.graphics.Color.parseColor(it))
                        } ?: Color.Transparent,
                    )
                }

                is PickupArtefact -> {
                    val artefact = command
                    val pluralNameResId = R.plurals.collected_items_plural_format_todo

                    val eventName = reducer.context.resources.getQuantityString(
                        pluralNameResId,
                        artefact.artefact.quantity
                    )

                    // This follows the same rule as supplies but uses the single artefact's
                    // quantity. A quantity of 3 gives the count string, and 1 gives its singular
                    // name.
                    val artefactName: String? = if (artefact.artefact.quantity > 1) {
                        reducer.context.getString(R.string._todo_items_collected, artefact.artefact.quantity)
                    } else {
                        artefact.artefact.singularName.value(Locale.getDefault())
                    }?.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

                    // No iconBackground is passed here, so the action's own default applies.
                    ActiveRunAction.CurrentlyPlayingItem(
                        title = eventName,
                        text = artefactName,
                        iconIdentifier = artefact.artefact.artefact.artwork.value(Locale.getDefault()),
                    )
                }

                is ChaseStart -> ActiveRunAction.ChaseStarted(command.chase)
                is ChaseSuccess -> ActiveRunAction.ChaseFinished(command)
                is ChaseFailure -> ActiveRunAction.ChaseFinished(command)
                is PlayMusic -> ActiveRunAction.CurrentMusicTrackChanged(command.track)

                else -> ActiveRunAction.NoCurrentEvent
            }
        )
    }
}
