/*
 * Looks up the run's first mission identifier in the content manager's mission wrapping repository
 * and returns that stream unchanged, ready for the banner handle function to map each wrapping to
 * an image handle.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.gameengine.data.RoutelessRun
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import io.reactivex.Flowable
import io.reactivex.functions.Function

/** Emit a mission wrapping for the first mission of the given run
 */
class RunReviewWrappingLoader(private val environment: Environment) : Function<RoutelessRun, Flowable<MissionWrapping>> {
    override fun apply(routelessRun: RoutelessRun): Flowable<MissionWrapping> {
        return environment.getContentManager().missionWrappingRepository.get5kInclusiveMissionWrappingFlow(routelessRun.summary.firstMissionIdentifier)
    }
}
