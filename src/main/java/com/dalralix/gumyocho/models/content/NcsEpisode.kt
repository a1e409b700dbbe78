package com.dalralix.gumyocho.models.content

import com.dalralix.gumyocho.models.decisions.DecisionClauseDistance
import com.dalralix.gumyocho.models.membership.Entitlements
import com.dalralix.gumyocho.models.serializers.LocalizedAssetSerializer
import com.dalralix.gumyocho.models.serializers.LocalizedStringSerializer
import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * A single episode in a story campaign
 */

data class NcsEpisode(

    override val identifier: Identifier.NcsDocument,
    override val metadata: NcsDocument.Metadata,

    /**
     * Episode title
     */

    val title: LocalizedString,

    /**
     * Short player code
     */

    val playerShortCode: String,

    /**
     * Player code
     */

    val playerCode: String,

    /**
     * Episode banner art
     */

    val banner: Identifier.NcsAsset,

    /**
     * What the episode is about
     */

    val summary: LocalizedString?,

    /**
     * List icon with its background colour
     */

    val listIcon: ListIcon?,

    /**
     * Short teaser text
     */

     val teaser: LocalizedString?,

    /**
     * Text used when sharing
     */

    val shareText: LocalizedString?,

    /**
     * Episode subtitle
     */

    val subtitle: LocalizedString?,

    /**
     * When this episode becomes available
     */

    val launchDate: LocalDate?,

    /**
     * Episode icons
     */

    val icons: List<NcsIcon>?,

    /**
     * Every episode has a brand
     */

    val brand: Identifier.NcsDocument,

    /**
     * List of cast credits
     */

    val castCredits: List<Credit>?,

    /**
     * List of crew credits
     */

    val crewCredits: List<Credit>?,

    /**
     * List of music credits
     */

    val musicCredits: List<MusicCredit>?,

    /**
     * The episode's events
     */

    val events: List<NcsEpisodeEvent>?,

    /**
     * Extended assets used by the episode
     */

    val extendedAssets: List<NcsExtendedAsset>? = null,

    /**
     * The "previously on" scene audio
     */

    val previouslyOnScene: LocalizedAsset? = null,

     /**
     * The "next on" scene audio
     */

    val nextOnScene: LocalizedAsset? = null,

    /**
     * Optional text-to-speech strings for the start and end
     */

    val ttsStart: LocalizedString?,
    val ttsEnd: LocalizedString?,

    /**
     * Episode relationships
     */

    val relationships: Relationships? = null,

    /**
     * Decisions in the episode
     */

    val decisions: List<Decision>? = null,

    /**
     * Entitlements attached to this episode
     */

    val entitlements: Set<Entitlements.EntitlementId>,

    /**
     * Codas for this episode
     */

    val codas: List<Coda>?,

    /**
     * Whether the episode restarts, resumes or offers both
     */

    val startBehavior: StartBehavior,

    /**
     * Don't play ads for this episode
     */

    val dontPlayAds: Boolean,

    /**
     * Optional goal of a fixed duration or distance
     */

    val fixedGoal: FixedGoal? = null,

    /**
     * Optional training plan for this episode
     */

    val trainingPlan: List<ExerciseGroup>? = null,

) : NcsDocument() {

    /**
     * Clip actions across all events
     */

    val clipActions by lazy {

        // Null events and null actions lists are both treated as empty, so every derived value
        // below is empty or false instead of failing. These lazy values live in the class body, so
        // they are not part of equals, hashCode or copy, and each instance computes them once.
        events.orEmpty().flatMap {

            it.actions.orEmpty().filterIsInstance <EpisodeEventClipAction> ()
        }
    }

    /**
     * Follows event order and keeps duplicates when several actions carry the same artefact.
     */
    val artefacts by lazy {

        events.orEmpty().flatMap {

            it.actions.orEmpty().filterIsInstance <EpisodeEventArtefactsAction> ()
        }.map {

            it.artefact
        }
    }

    val exercises by lazy {

        // Keeps clip-action order and skips clips without an exercise; isHomeWorkout is true
        // exactly when this list is non-empty.
        clipActions.mapNotNull { it.exercise }
    }

    /**
     * True when any clip action has an exercise
     */

    val isHomeWorkout by lazy { clipActions.any { (it.exercise != null) } }

    /**
     * True when any clip action is on the perpetual timed story channel
     */

    val isPerpetual by lazy {

        clipActions.any { (it.channel == EpisodeEventActionChannel.PerpetualTimedStory) }
    }

    /**
     * True when any event is triggered by a distance clause
     */

    val requiresDistanceTracking by lazy {

        events.orEmpty().any { (it.trigger.contains(DecisionClauseDistance :: class)) }
    }

    /**
     * True when the episode carries the weekly unlock entitlement
     */

    val isEligibleForUnlocking by lazy {

        // Only this single entitlement id makes the episode eligible; other entitlements have no
        // effect here.
        entitlements.contains(Entitlements.EntitlementId.ZRWeeklyUnlock)
    }

    /**
     * Does the episode contain any chases?
     */

    val hasChases by lazy {

        // Checks the same two action types that chases collects, so a new chase action type has to
        // be added in both places.
        events.orEmpty().any { event ->

            event.actions.orEmpty().any { action ->

                (action is EpisodeEventActivateRandomChasesAction)
                    || (action is EpisodeEventChaseAction)
            }
        }
    }

    /**
     * Chase configurations referenced by the events
     */

    val chases by lazy {

        // Only the two chase action types contribute; the final toSet counts a configuration
        // shared by several actions once, by equality.
        events.orEmpty().flatMap { event ->

            event.actions.orEmpty().mapNotNull { action ->

                when (action) {
                    is EpisodeEventActivateRandomChasesAction -> action.configuration
                    is EpisodeEventChaseAction -> action.configuration
                    else -> null
                }
            }
        }.toSet()
    }

    /**
     * Audio of every clip action
     */

    val allAudioLocalizedAssets by lazy {

        // One entry per clip action, duplicates included; allAudioAssets does the de-duplication.
        clipActions.map {

            it.clip
        }
    }

    fun allAudioAssets (

        languageTag: String? = null

    ) : Set<Identifier.NcsAsset> {

        // Clips whose forTag lookup yields null are dropped, and the set collapses a clip used by
        // several actions into one asset.
        return allAudioLocalizedAssets.mapNotNull {

            (it.forTag(languageTag, false))

        }.toSet()
    }

    /**
     * The fixed goal as a duration or a distance, if it is one
     */

    val fixedGoalDuration by lazy {

        // At most one of fixedGoalDuration and fixedGoalDistance is non-null, and both are null
        // when fixedGoal is null.
        fixedGoal as? FixedGoal.Duration
    }

    val fixedGoalDistance by lazy {

        fixedGoal as? FixedGoal.Distance
    }

    /**
     * Supplementary model types
     */

    data class Relationships(

        /**
         * The root document
         */

        val root: Identifier.NcsDocument? = null,

        /**
         * The next episode
         */

        val next: Identifier.NcsDocument? = null,

        /**
         * The previous episode
         */

        val previous: Identifier.NcsDocument? = null,

        /**
         * An alternative episode
         */

        val alternative: Identifier.NcsDocument? = null,

        /**
         * The linked radio episode
         */

        val radio: Identifier.NcsDocument? = null,

        /**
         * The root node
         */

        val rootNode: Identifier.NcsDocument? = null,

        /**
         * The parent node
         */

        val parentNode: Identifier.NcsDocument? = null,

        /**
         * The linked race
         */

        val race: Identifier.NcsDocument? = null,
    ) {

        /**
         * Every relationship field must appear here; a field added to the class but not to this
         * check would let isEmpty() return true while that link is set.
         */
        fun isEmpty(): Boolean {

            return (
                (root == null)
                    && (next == null)
                    && (previous == null)
                    && (alternative == null)
                    && (radio == null)
                    && (parentNode == null)
                    && (rootNode == null)
                    && (race == null)
            )
        }
    }

    @Serializable
    data class Credit (
        @Serializable(LocalizedStringSerializer :: class)
        val name: LocalizedString?,
        @Serializable(LocalizedStringSerializer :: class)
        val role: LocalizedString?,
    )

    @Serializable
    data class MusicCredit (
        val nameOfWork: String,
        val creator: String,
        val courtesy: String?,
    )

    @Serializable
    data class Decision (

        val identifier: String,

        val title: String,

        val summary: String?,
    )

    /**
     * Fixed goals of different types
     */

    sealed class FixedGoal {

        /**
         * The type is fully qualified because this nested class, itself named Duration, would
         * otherwise shadow kotlin.time.Duration.
         */
        data class Duration(val duration: kotlin.time.Duration) : FixedGoal()
        /**
         * Fully qualified for the same reason: the nested Distance hides the units Distance type.
         */
        data class Distance(val distance: com.dalralix.gumyocho.models.units.Distance) : FixedGoal()
    }

    /**
     * A scene in interval training
     */

    data class IntervalTrainingScene (

        /**
         * Localized scene audio
         */

        val audio: LocalizedAsset,
        val identifier: String,
        val activityDuration: Int? = null,
        val killCount: Int? = null,
    )

    /**
     * A coda with its audio
     */

    @Serializable
    data class Coda (

        val identifier: String,
        @Serializable(LocalizedAssetSerializer :: class)
        val audio: LocalizedAsset
    )

    /**
     * A group of exercise activities
     */

    @Serializable
    data class ExerciseGroup (

        val activities: List <ExerciseActivity>,
        val backgroundColor: String,
        val repeatCount: Int
    )

    /**
     * A single exercise activity with its goal
     */

    @Serializable
    data class ExerciseActivity (

        val activity: Identifier.NcsDocument,
        val goalType: GoalType,
        val goalValue: Int,
    ) {

        enum class GoalType {
            Minutes,
            Seconds,
            Km,
            Meters,
            Reps;

            companion object {

                fun fromNcsName(

                    ncsName: String

                ): GoalType {

                    // Matching is exact and case-sensitive, so "Minutes" or " km" throws
                    // IllegalArgumentException; callers parsing content must expect that.
                    return when (ncsName) {
                        "minutes" -> Minutes
                        "seconds" -> Seconds
                        "km" -> Km
                        "meters" -> Meters
                        "reps" -> Reps
                        else -> throw IllegalArgumentException("Unknown goal type $ncsName")
                    }
                }
            }
        }
    }

    /**
     * List icon with background colour
     */

    data class ListIcon (

        val icon: Identifier.NcsAsset,
        val backgroundColor: String,
    )

    /**
     * How the episode starts
     */

    enum class StartBehavior {
        RestartOnly,
        ResumeOnly,
        RestartOrResume;

        companion object {

            fun fromNcsString (value: String?) : StartBehavior {

                // Null and any unrecognised string fall back to RestartOrResume rather than
                // failing, unlike GoalType.fromNcsName, which throws on unknown input.
                return when (value) {
                    "restart_only" -> RestartOnly
                    "resume_only" -> ResumeOnly
                    else -> RestartOrResume
                }
            }
        }
    }
}
