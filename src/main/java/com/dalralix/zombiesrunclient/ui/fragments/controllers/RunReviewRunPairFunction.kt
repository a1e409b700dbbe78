/*
 * Attaches one fixed run to each mission it receives, producing the pair that the mission loader's
 * map step emits.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import io.reactivex.functions.Function

class RunReviewRunPairFunction(val run: RoutelessRun) : Function<ZombieMission, Pair<RoutelessRun, ZombieMission>> {

    override fun apply(t: ZombieMission): Pair<RoutelessRun, ZombieMission> {
        return Pair(run, t)
    }

}
