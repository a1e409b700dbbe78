/*
 * Describes the reactive state a mission screen reads, on top of the header model. Some members
 * use RxJava Flowable and others use the coreutils Observable type. The interval-workout and
 * airdrop-target setters take streams instead of plain values. Two properties are var, so an
 * implementation must allow the interval description and airdrop validity streams to be replaced.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import io.reactivex.Flowable

interface MissionScreenModel: MissionHeaderModel {
    val isFirstMission : Flowable<Boolean>;
    val showFirstMissionModal : Flowable<Boolean>;
    val missionSpecifier : Flowable<MissionSpecifier>;
    val needsDownload: Flowable<Boolean>;
    val hasFullColorBanner: Flowable<Boolean>;
    val decisions : Observable<List<StoryDecision>>;
    val downloadProgress : Observable<Box<CancellableTaskHandle>>;

    /**
     * The Box wrapping the Int lets this stream carry an absent description as well as a value.
     */
    var intervalInvalidDescription : Observable<Box<Int>>;
    val hasDetailsView : Observable<Boolean>;
    fun setIntervalWorkoutIsSet(set: Observable<Boolean>);
    val isIntervalWorkoutSet : Observable<Boolean>;
    val isIntervalWorkoutValid : Observable<Boolean>;

    fun setAirdropTargetIsSet(targetIsSet : Observable<Boolean>);
    val isAirdropTargetSet : Observable<Boolean>;
    var validAirdropTarget : Observable<Boolean>;

    val identifier : String;

    val missionDetails: Observable<MissionDetails>;
}
