package com.dalralix.workout

import com.dalralix.googlemap.fullScreen.GoogleMapState
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.LocalizedString
import com.dalralix.gumyocho.models.content.NcsIcon
import com.dalralix.gumyocho.models.content.NcsTrainingPlan
import com.dalralix.gumyocho.models.playerdata.GycRunRouteLocation
import com.dalralix.gumyocho.models.units.Distance
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.models.units.Energy
import com.dalralix.gumyocho.models.units.Pace
import com.dalralix.membership.MembershipState
import com.dalralix.models.Brand
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.MarkerPoint
import com.dalralix.models.utils.SpeedPoint
import com.dalralix.models.utils.SplitSpeed
import com.dalralix.workout.share.ShareWorkoutState
import kotlin.time.Duration
import kotlinx.datetime.Instant

/**
 * Immutable screen state; change it with copy() so equality-based observers see a new value, since
 * data-class equals compares every field, lists element by element. The start and end instants
 * default to Instant.DISTANT_PAST rather than null, so an unset time must be detected by comparing
 * against that value. The split location and speed lists can be null yet default to empty, so
 * readers must handle both. With no arguments the unit is kilometers and the episode counts as a
 * run.
 */
data class WorkoutState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val googleMapState: GoogleMapState? = null,
    val membershipState: MembershipState? = null,
    val shareWorkoutState: ShareWorkoutState? = null,
    val unit: DistanceUnit = DistanceUnit.KILOMETERS,
    val title: LocalizedString? = null,
    val episodeBanner: Identifier.NcsAsset? = null,
    val speedPoints: List<SpeedPoint> = emptyList(),
    val splitMarkerPoints: List<MarkerPoint> = emptyList(),
    val distance: Distance? = null,
    val runStarted: Instant = Instant.DISTANT_PAST,
    val runEnded: Instant = Instant.DISTANT_PAST,
    val duration: Duration? = null,
    val pace: Pace? = null,
    val activeEnergyKj: Energy? = null,
    val steps: Int? = null,
    val supplies: Int? = null,
    val chases: Int? = null,
    val splitsPace: List<Pace> = emptyList(),
    val splitsLocation: List<GycRunRouteLocation>? = emptyList(),
    val splitsSpeed: List<SplitSpeed>? = emptyList(),
    val timelineEvents: List<GroupedTimelineEvents> = emptyList(),
    val showDeleteDialog: Boolean = false,
    val editModeEnabled: Boolean = false,
    val episodeBrand: Brand? = null,
    val episodeBrandBanner: Identifier.NcsAsset? = null,
    val showEditDistanceDialog: Boolean = false,
    val showEditDurationDialog: Boolean = false,
    val showEditStepsDialog: Boolean = false,
    val showUpgradeSection: Boolean = false,
    val showLeaderboardSection: Boolean = false,
    val leaderboardEnabled: Boolean = false,
    val enrolledTrainingPlan: NcsTrainingPlan? = null,
    val nextTrainingWorkout: NcsTrainingPlan.Workout? = null,
    val includedInTrainingPlan: Boolean = false,
    val workoutIdToBeAttachedTo: String? = null,
    val episodeIsRun: Boolean = true,
    val shareText: LocalizedString? = null,
    val episodeIcons: List<NcsIcon>? = null,
    val parentName: String? = null,
    val episodeCompleted: Boolean = false,
)
