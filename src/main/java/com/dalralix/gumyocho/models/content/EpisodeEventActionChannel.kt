/*
 * Defines the channels an episode event action can run on, each with a string form, a specialized
 * flag that defaults to false and a blocking flag that defaults to true. Derived properties group
 * the channels, and forString maps a string back to its channel through a lookup built once from
 * all entries.
 */
package com.dalralix.gumyocho.models.content

enum class EpisodeEventActionChannel(
    val stringRepresentation: String,
    val isSpecialized: Boolean = false,
    val isBlocking: Boolean = true
) {
    Immediate("immediate"),
    HighPriority("highPriority"),
    TimedStory("timedStory", isSpecialized = true),
    PerpetualTimedStory("perpetualTimedStory", isSpecialized = true),
    TimedInserts("timedInserts", isSpecialized = true),
    ScriptedChases("scriptedChases", isSpecialized = true),
    NormalPriority("normalPriority"),
    LowPriority("lowPriority"),
    MusicBlocking("musicBlocking"),
    Music("music", isBlocking = false),
    Background("background", isBlocking = false);

    /**
     * True only for TimedStory, PerpetualTimedStory and TimedInserts. ScriptedChases is
     * specialized but is not a story channel.
     */
    val isStoryChannel: Boolean
        get() = when (this) {
            TimedStory, PerpetualTimedStory, TimedInserts -> true
            else -> false
        }

    /**
     * The when names every entry and has no else branch, so a new channel will not compile until
     * it is placed in one branch here.
     */
    val isImportantForEpisode: Boolean
        get() = when (this) {
            TimedStory, PerpetualTimedStory, TimedInserts, Immediate, HighPriority,
            ScriptedChases, NormalPriority, LowPriority -> true

            MusicBlocking, Music, Background -> false
        }

    companion object {
        /**
         * Matching is exact and case-sensitive. For example, "timedStory" gives TimedStory, while
         * "TimedStory" throws IllegalArgumentException.
         */
        fun forString(stringRepresentation: String): EpisodeEventActionChannel =
            valueCache[stringRepresentation] ?: throw IllegalArgumentException(
                "Unknown string representation: $stringRepresentation"
            )

        private val valueCache =
            values().associateBy { it.stringRepresentation }
    }
}
