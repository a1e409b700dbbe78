package com.dalralix.uitheme

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Sincroniza o constraint set atual com o estado externo após cada composition:
 * envia o [RawConstraintSet] ao channel quando start e end já existem, senão
 * inicializa ambos com ele.
 */
class TimelineEntryConstraintSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {

    override fun invoke() {
        // Cloned so a later reset of the scope does not change a set that was already sent or
        // stored.
        val set = RawConstraintSet(
            scope.containerObject.clone()
        )
        val startSet = start.value
        val endSet = end.value
        if (startSet != null && endSet != null) {
            // Does not suspend, and its result is ignored, so a full or closed channel drops the
            // set.
            channel.trySend(set)
        } else {
            // The first run seeds both states with one shared instance.
            start.value = set
            end.value = start.value
        }
    }
}
