/*
 * Supplies the game engine with display text and drawable ids for a running mission.
 * getTitleForScene checks the concrete MissionDetails subtype: most kinds look up a titled scene
 * by identifier in their scene list, supply missions choose briefing or update titles, and
 * interval missions decode the identifier's dash-separated tokens. Whenever no title is found, the
 * scene identifier itself is returned, so callers always receive a non-null string. Distance and
 * time formatting pass straight to NumberFormatter, and the icon members return fixed resource
 * ids.
 */
package com.dalralix.zombiesrunclient.utils.text

import android.content.Context
import android.graphics.Bitmap

import com.dalralix.gameengine.content.MissionDetails
import com.dalralix.gameengine.content.ResourceProvider
import com.dalralix.gameengine.data.NowPlayingInfo.ICON_ID
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.content.mission.details.AirdropDetails
import com.dalralix.zombiesrunclient.content.mission.details.IntervalDetails
import com.dalralix.zombiesrunclient.content.mission.details.RaceDetails
import com.dalralix.zombiesrunclient.content.mission.details.RadioDetails
import com.dalralix.zombiesrunclient.content.mission.details.StoryDetails
import com.dalralix.zombiesrunclient.content.mission.details.SupplyDetails
import com.dalralix.zombiesrunclient.content.mission.details.TimedDetails
import com.dalralix.zombiesrunclient.content.mission.scenes.IntervalTrainingKillCountScene
import com.dalralix.zombiesrunclient.content.mission.scenes.TitledScene
import com.dalralix.zombiesrunclient.content.mission.scenes.ZombieScene
import com.dalralix.zombiesrunclient.utils.number.NumberFormatter

import io.reactivex.Flowable

/**
 * A ZombieResourceProvider helps parts of the game engine locate various required resources,
 * such as icons, scene titles and formatted values.
 */
class ZombieResourceProvider(
    override val notificationBannerResourceGenerator: ((String) -> Flowable<Bitmap>)?,
    override val notificationColor: Int
) : ResourceProvider {
    /**
     * Builds an interval-training title from the second dash-separated token of the identifier,
     * testing codes in a fixed order and returning null for an unknown code. The identifier must
     * have at least two tokens or tokens[1] throws; "UT" also needs a third token and walk, jog
     * and sprint a fourth, each parsed as integer seconds, so a non-numeric token throws
     * NumberFormatException.
     */
    private fun getIntervalSceneTitle(details: IntervalDetails, sceneIdentifier: String, completed: Boolean): String? {
        // Split the identifier on "-"; the second token names the kind of segment
        val tokens = sceneIdentifier
            .split("-".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()

        // The "X" and "A" codes look up a titled scene by the full identifier, in the random-chat
        // and story-intro lists respectively.
        if (tokens[1] == "X") {
            return getSceneTitle(details.randomChatScenes, sceneIdentifier, completed)
        }

        if (tokens[1] == "G") {
            val clip = findScene(details.killCountScenes, sceneIdentifier) as IntervalTrainingKillCountScene?
            if (clip != null) {
                // A kill count of 3 gives "Killed 3 Zombies", 1 gives "Killed One Zombie" and 0
                // gives "Killed 0 Zombies".
                return if (clip.killCount != 1) "Killed ${clip.killCount} Zombies" else "Killed One Zombie"
            }

            // Reached when no kill-count scene has this exact identifier.
            return "Killed Zombies"
        }

        if (tokens[1] == "UR") {
            return "Half way there"
        }

        if (tokens[1] == "UT") {
            // The third token holds the remaining seconds, so an identifier such as "a-UT-90"
            // formats 90 seconds and appends " Remaining".
            val remainingTime = tokens[2].toInt()
            return "${NumberFormatter.secondsToFormattedTime(remainingTime.toDouble())} Remaining"
        }

        if (tokens[1] == "A") {
            return getSceneTitle(details.storyIntroScenes, sceneIdentifier, completed)
        }

        // The codes B, C, H, K, J, D, E and F each map to one fixed title pair on the details, and
        // completed selects the post-completion title.
        if (tokens[1] == "B") {
            val titles = details.jonesIntroClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        if (tokens[1] == "C") {
            val titles = details.departClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        if (tokens[1] == "H") {
            val titles = details.continueClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        if (tokens[1] == "K") {
            val titles = details.storyOutroClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        if (tokens[1] == "J") {
            val titles = details.jonesOutroClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        if (tokens[1] == "D") {
            val titles = details.fastPrepClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        if (tokens[1] == "E") {
            val titles = details.slowPrepClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        if (tokens[1] == "F") {
            val titles = details.killClipTitles
            return if (completed) titles.postCompletionTitle else titles.preCompletionTitle
        }

        // For "a-JOG-2-120", "JOG" becomes "Jog" and the fourth token gives 120 seconds, producing
        // "Jog for " plus the formatted time; the third token is not read here.
        if (tokens[1] == "WALK" || tokens[1] == "JOG" || tokens[1] == "SPRINT") {
            val duration = tokens[3].toInt()
            // This capitalizes the first letter of the text
            val segmentTitle = tokens[1].substring(0, 1).uppercase() + tokens[1].substring(1).lowercase()
            return "$segmentTitle for ${NumberFormatter.secondsToFormattedTime(duration.toDouble())}"
        }

        // Null makes getTitleForScene fall back to the scene identifier.
        return null
    }

    /**
     * Linear scan that returns the first scene whose identifier equals id, so with duplicate
     * identifiers the earliest one wins; a null or empty list and a missing id both give null.
     */
    private fun <T : ZombieScene> findScene(scenes: List<T>?, id: String): ZombieScene? {
        if (scenes.isNullOrEmpty()) {
            return null
        }

        for (scene in scenes) {
            if (scene.identifier == id) {
                return scene
            }
        }

        return null
    }

    /**
     * Yields null when nothing matches or the matching scene is not a TitledScene.
     */
    private fun <T : ZombieScene> getSceneTitle(scenes: List<T>?, id: String, completed: Boolean): String? {
        if (scenes.isNullOrEmpty()) {
            return null
        }

        val scene = findScene(scenes, id)
        if (scene is TitledScene) {
            return if (completed) scene.postCompletionTitle else scene.preCompletionTitle
        }

        return null
    }

    override fun getAppName(context: Context): String {
        // Reads the string resource on each call, so the result follows the context's current
        // locale.
        return context.getText(R.string.app_name).toString()
    }

    /**
     * The passed sceneTitle survives only when details matches none of the checked subtypes; for
     * any matched subtype it is replaced, even by null, and then by the identifier.
     */
    override fun getTitleForScene(
        details: MissionDetails,
        sceneIdentifier: String,
        sceneTitle: String?,
        completed: Boolean
    ): String {
        var newTitle: String? = sceneTitle

        if (details is StoryDetails) {
            newTitle = getSceneTitle(details.scenes, sceneIdentifier, completed)
        } else if (details is RaceDetails) {
            newTitle = getSceneTitle(details.scenes, sceneIdentifier, completed)
        } else if (details is RadioDetails) {
            newTitle = getSceneTitle(details.scenes, sceneIdentifier, completed)
        } else if (details is AirdropDetails) {
            newTitle = getSceneTitle(details.scenes, sceneIdentifier, completed)
        } else if (details is IntervalDetails) {
            newTitle = this.getIntervalSceneTitle(details, sceneIdentifier, completed)
        } else if (details is SupplyDetails) {
            // Briefing scenes are checked before update scenes, so an identifier present in both
            // lists gets the briefing titles.
            if (findScene(details.briefingScenes, sceneIdentifier) != null) {
                newTitle = if (completed) details.briefingPostCompletionTitle else details.briefingPreCompletionTitle
            } else if (findScene(details.updateScenes, sceneIdentifier) != null) {
                newTitle = if (completed) details.updatePostCompletionTitle else details.updatePreCompletionTitle
            } else {
                newTitle = null
            }
        } else if (details is TimedDetails) {
            newTitle = getSceneTitle(details.scenes, sceneIdentifier, completed)
        }

        // This fallback is what keeps the return type non-null.
        if (newTitle == null) {
            newTitle = sceneIdentifier
        }

        return newTitle
    }

    /**
     * Passes both arguments unchanged to NumberFormatter, so unit choice and rounding are decided
     * there.
     */
    override fun metersAsMajorUnit(meters: Double, usingKm: Boolean): String {
        return NumberFormatter.metersAsMajorUnit(meters, usingKm)
    }

    override fun nowPlayingIcon(iconId: ICON_ID): Int {
        // The when has no else branch, so every ICON_ID constant needs its own drawable here and
        // adding a constant breaks compilation until it is mapped.
        return when (iconId) {
            ICON_ID.CHASE -> R.drawable.zr4_event_chase
            ICON_ID.CLIP -> R.drawable.zr4_event_clip
            ICON_ID.MUSIC -> R.drawable.zr4_event_music
            ICON_ID.PAUSE -> R.drawable.zr4_event_pause
            ICON_ID.EMPTY -> R.drawable.zr4_empty_drawable
        }
    }

    /**
     * Same formatter the interval titles use, keeping engine times and scene titles consistent.
     */
    override fun secondsToFormattedTime(seconds: Double): String {
        return NumberFormatter.secondsToFormattedTime(seconds)
    }

    /**
     * The notification and media-control properties each return one fixed drawable id on every
     * read.
     */
    override val notificationIconResource: Int get() {
        return R.drawable.status_bar_icon
    }

    override val pauseIcon: Int get() {
        return R.drawable.ic_pause_black_24dp
    }

    override val playIcon: Int get() {
        return R.drawable.ic_play_arrow_black_24dp
    }

    override val stopIcon: Int get() {
        return R.drawable.ic_stop_black_24dp
    }
}
