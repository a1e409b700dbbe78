/*
 * Builds the reactive state for one mission screen from a stream of MissionSpecifier values. The
 * companion create turns a MissionWrapping stream into specifiers and passes them to the
 * constructor. The constructor shares that stream through ReplayingShare, so the derived Flowables
 * reuse one upstream subscription and each new subscriber gets the latest specifier. A bridged
 * Observable of the same shared stream feeds the details view, download progress, mission details
 * and decisions. The airdrop and interval-workout flags start from fixed defaults and are replaced
 * later through the setters.
 */
package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.util.Log
import com.jakewharton.rx.ReplayingShare
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.files.FileHandle
import com.dalralix.coreutils.observable.BridgingObservable
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.zombiepress.client.downloads.CancellableTaskHandle
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.MainApplication
import com.dalralix.zombiesrunclient.content.mission.StoryDecision
import com.dalralix.zombiesrunclient.content.mission.mission_types.FixedLengthMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.RaceMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.RadioMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.StoryMission
import com.dalralix.zombiesrunclient.content.mission.mission_types.SupplyMission
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategories
import com.dalralix.zombiesrunclient.content.missioncategories.MissionCategory
import com.dalralix.zombiesrunclient.content.missionlists.MissionList
import com.dalralix.zombiesrunclient.content.missionlistsections.MissionListSection
import com.dalralix.zombiesrunclient.content.missionwrapping.MissionWrapping
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

class MissionScreenModelImpl(environment: Environment, override val identifier: String, specifierFlow: Flowable<MissionSpecifier>, val isVrMission: Boolean = false) : MissionScreenModel {
    private val TAG = MissionScreenModelImpl::class.java.simpleName

    override val isPlaceHolder = false
    override var numberOfRuns: Flowable<Int> = Flowable.just(0)
    override var cachedBannerHeight: Int? = null

    override val missionSpecifier: Flowable<MissionSpecifier>
    override val isFirstMission: Flowable<Boolean>
    override val needsDownload: Flowable<Boolean>
    override val showFirstMissionModal: Flowable<Boolean>
    override val bannerResource: Flowable<FileHandle>
    override val hasFullColorBanner: Flowable<Boolean>
    override val title: Flowable<String>
    override val description: Flowable<String>
    override val tagline: Flowable<String>
    override val hasDetailsView: Observable<Boolean>
    override val downloadProgress: Observable<Box<CancellableTaskHandle>>
    override val duration: Flowable<String>
    override val missionListTitle: Flowable<String>
    override val missionDetails: Observable<MissionDetails>
    override val decisions: Observable<List<StoryDecision>>

    override var isAirdropTargetSet: Observable<Boolean> = Observable(true)
    override var validAirdropTarget: Observable<Boolean> = Observable(true)
    override var isIntervalWorkoutSet: Observable<Boolean> = Observable(false)
    override var isIntervalWorkoutValid: Observable<Boolean> = Observable(false)

    /**
     * The setter also rebuilds isIntervalWorkoutValid, which is true when the Box holds no value:
     * Box(null) gives true, while a Box holding a resource id gives false.
     */
    override var intervalInvalidDescription: Observable<Box<Int>>
        get() = this._intervalValidationDescription
        set(reasonResource) {
            this._intervalValidationDescription = reasonResource
            this.isIntervalWorkoutValid = reasonResource.map { !it.valueNotNull() }
        }

    /**
     * Initialising this backing field does not run the setter above, so isIntervalWorkoutValid
     * keeps its own default of false until a description is assigned.
     */
    private var _intervalValidationDescription: Observable<Box<Int>> = Observable(Box<Int>(null))

    init {
        val contentManager = environment.contentManager
        // ReplayingShare keeps one subscription to specifierFlow and replays the last specifier to
        // late subscribers.
        this.missionSpecifier = specifierFlow.compose(ReplayingShare.instance())
        // This is true only for the mission with identifier "M-E01", and distinctUntilChanged
        // drops repeated values when the specifier re-emits.
        this.isFirstMission = this.missionSpecifier.map { it.mission.identifier == "M-E01" }.distinctUntilChanged()
        // A null isDownloadNeeded counts as no download needed.
        this.needsDownload = this.missionSpecifier.map { it.mission.isDownloadNeeded ?: false }.distinctUntilChanged()
        // The modal shows only when this is the first mission and the last played mission Box
        // holds no value; combineLatest emits nothing until both sources have emitted.
        this.showFirstMissionModal = Flowable.combineLatest(this.isFirstMission, MainApplication.environment!!.playerManager.playerProgressController.lastPlayedMission.toRxNullFiltered(), BiFunction<Boolean, Box<String>, Boolean>({ isFirstMission, lastPlayedMission -> isFirstMission && !lastPlayedMission.valueNotNull() }))
        // Each switchMap drops the previous inner stream, so only the banner of the current
        // mission's wrapping is emitted.
        this.bannerResource = specifierFlow.switchMap { contentManager.missionWrappingRepository.get5kInclusiveMissionWrappingFlow(it.mission.identifier) }.switchMap { it.details.bannerHandle }
        this.hasFullColorBanner = this.missionSpecifier.map { it.category.missionType === MissionCategories.MissionCategoryType.NEW_ADVENTURES }
        this.title = this.missionSpecifier.map { it.mission.title }
        this.description = this.missionSpecifier.map { it.mission.summary ?: "" }
        this.tagline = this.missionSpecifier.map { it.mission.teaser }
        val specifierObservable = BridgingObservable.create(this.missionSpecifier)
        val server = specifierObservable.map { it.mission }
        // Comparing with false means a null isDownloadNeeded hides the details view, as do mission
        // types other than story, race and radio.
        this.hasDetailsView = server.map { it.isDownloadNeeded == false && (it is StoryMission || it is RaceMission || it is RadioMission) }
        // Each mission carries its own progressObservable; the map picks the one for the current
        // mission and flatten exposes it as a single Observable.
        this.downloadProgress = Observable.flatten(server.map { it.progressObservable })
        val gameSettingsController = environment.playerManager.gameSettingsController
        // Endless missions read the endless clip-spacing setting and others read the normal one;
        // switchMap changes the source when isEndless changes, and LATEST keeps only the newest
        // setting under backpressure.
        val clipSpacing = this.missionSpecifier.map { it.mission.isEndless }
                .switchMap { if (it) gameSettingsController.clipSpacingEndlessMinutes.toFlowable(BackpressureStrategy.LATEST) else gameSettingsController.clipSpacingMinutes.toFlowable(BackpressureStrategy.LATEST) }
        // Fixed-length missions always show their length name and ignore the spacing; other
        // missions format their duration from the current spacing.
        this.duration = Flowable.combineLatest(clipSpacing, specifierFlow, BiFunction<Double, MissionSpecifier, String>({ spacing, spec ->
            val mission = spec.mission
            if (DLOG) Log.d(TAG, "duration updating for mission $mission clip spacing $clipSpacing")
            if (mission is FixedLengthMission) mission.getLengthName() else mission.getDurationString(spacing)
        }))
                .distinctUntilChanged()
        // A list titled "Season 1" and a mission with playerShortCode "5" give "Season 1 Mission
        // 5"; supply, race and radio missions, and missions with no list, give an empty string.
        this.missionListTitle = this.missionSpecifier.map { arg ->
            val list = arg.list
            if (list != null) {
                val mission = arg.mission
                (if (mission is SupplyMission || mission is RaceMission || mission is RadioMission) "" else list.details.title + " Mission " + mission.playerShortCode) ?: ""
            }
            else {
                ""
            }
        }
                .distinctUntilChanged()
        this.missionDetails = server.map { it.missionDetails }
        // A null decisions list becomes an empty list, so subscribers never receive null.
        this.decisions = server.map { mission ->
            if (DLOG) Log.i("MissionScreenModel", "mission " + mission.identifier + " decisions? " + mission.decisions)
            mission.decisions ?: emptyList()
        }
    }

    /**
     * This swaps the whole Observable reference, so code that read the earlier isAirdropTargetSet
     * keeps observing the old one.
     */
    override fun setAirdropTargetIsSet(targetIsSet: Observable<Boolean>) {
        this.isAirdropTargetSet = targetIsSet
    }

    override fun setIntervalWorkoutIsSet(set: Observable<Boolean>) {
        this.isIntervalWorkoutSet = set
    }

    companion object {
        /**
         * With this false, the debug logging in the duration and decisions mappings never runs.
         */
        private val DLOG = false

        /**
         * listSection, missionList and category are fixed for the model's lifetime, and only the
         * mission part of the specifier changes over time.
         */
        fun create(environment: Environment, identifier: String, wrapping: Flowable<MissionWrapping>, listSection: MissionListSection?, missionList: MissionList?, category: MissionCategory, isVrMission: Boolean = false): MissionScreenModelImpl {
            // Wrapping re-emissions with the same missionId are dropped, so the mission flow
            // restarts only when the id changes; switchMap then cancels the previous mission's
            // flow.
            val specifier = wrapping.distinctUntilChanged { a, b -> a.details.missionId == b.details.missionId }
                    .switchMap {
                        val contentManager = environment.contentManager
                        contentManager.missionRepository.get5kInclusiveMissionFlow(it.details.missionId, contentManager)
                    }
                    .map { mission -> MissionSpecifier(mission, listSection, missionList, category) }
            return MissionScreenModelImpl(environment, identifier, specifier, isVrMission)
        }
    }
}
