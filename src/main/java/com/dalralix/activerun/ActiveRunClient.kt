/*
 * Ranks game commands by kind so they can be sorted, and marks which kinds count as relevant. The
 * seven kinds ranked by the comparator are exactly those isRelevant accepts, so relevant commands
 * rank 1 to 7 and everything else ranks 99.
 */
package com.dalralix.activerun

import com.dalralix.gumyocho.runengine.gameDriver.ChaseFailure
import com.dalralix.gumyocho.runengine.gameDriver.ChaseStart
import com.dalralix.gumyocho.runengine.gameDriver.ChaseSuccess
import com.dalralix.gumyocho.runengine.gameDriver.GameCommand
import com.dalralix.gumyocho.runengine.gameDriver.PickupArtefact
import com.dalralix.gumyocho.runengine.gameDriver.PickupSupplies
import com.dalralix.gumyocho.runengine.gameDriver.PlayClip
import com.dalralix.gumyocho.runengine.gameDriver.PlayMusic

import java.util.Comparator

class ActiveRunClient {

    // Orders game commands by kind; unknown kinds sort last
    val eventComparator: Comparator<GameCommand> = Comparator { o1: GameCommand, o2: GameCommand ->
        val order: (GameCommand) -> Int = { command: GameCommand ->
            when (command) {
                is PlayClip -> 1
                is ChaseStart -> 2
                is ChaseSuccess -> 3
                is ChaseFailure -> 4
                is PickupSupplies -> 5
                is PickupArtefact -> 6
                is PlayMusic -> 7
                else -> 99
            }
        }
        // Example: PlayMusic against PlayClip compares 7 with 1, so PlayClip sorts first. Two
        // commands of the same kind compare as 0, and a stable sort keeps their order.
        order(o1).compareTo(order(o2))
    }

}

/**
 * Anything the comparator ranks 99 gets false here, so a new kind needs adding in both places.
 */
fun GameCommand.isRelevant() = when (this) {
    is PlayClip -> true
    is ChaseStart, is ChaseSuccess, is ChaseFailure -> true
    is PickupSupplies -> true
    is PickupArtefact -> true
    is PlayMusic -> true
    else -> false
}
