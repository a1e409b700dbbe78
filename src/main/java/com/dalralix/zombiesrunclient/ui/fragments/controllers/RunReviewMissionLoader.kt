/*
 * Looks up the mission by the run's first mission identifier, turns the flowable into an
 * observable and pairs each emitted mission with the run, giving the run-and-mission pair that the
 * details consumer accepts.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Pair
import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.zombiesrunclient.content.mission.ZombieMission
import com.dalralix.zombiesrunclient.content_refactor.ContentManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/** Load a mission for the given run
 */
class RunReviewMissionLoader(private val contentManager: ContentManager) : Function<RoutelessRun, Observable<Pair<RoutelessRun, ZombieMission>>> {
    override fun apply(run: RoutelessRun): Observable<Pair<RoutelessRun, ZombieMission>> {
        return contentManager.missionRepository
                .get5kInclusiveMissionFlow(run.summary.firstMissionIdentifier, contentManager)
                .toObservable()
                .map(RunReviewRunPairFunction(run))
    }
}
