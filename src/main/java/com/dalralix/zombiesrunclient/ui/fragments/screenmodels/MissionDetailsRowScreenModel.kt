package com.dalralix.zombiesrunclient.ui.fragments.screenmodels

import android.util.Pair
import com.dalralix.coreutils.Box
import com.dalralix.coreutils.observable.Mapper
import com.dalralix.coreutils.observable.Observable
import com.dalralix.gameengine.content.Scene
import com.dalralix.zombiesrunclient.content.mission.scenes.RaceScene
import com.dalralix.zombiesrunclient.content.mission.scenes.RadioScene
import com.dalralix.zombiesrunclient.content.mission.scenes.StoryScene
import com.dalralix.zombiesrunclient.managers.ScenePlaybackManager
import com.dalralix.zombiesrunclient.utils.ChangeReducer

/**
 * One row per scene in a mission list. There is no primary constructor, so each secondary
 * constructor must set every val itself.
 */
class MissionDetailsRowScreenModel {

    /**
     * The scene instance
     */
    val scene: Scene

    /**
     * The scene's identifier
     */
    val identifier: String

    /**
     * Text to show next to the row for its scene index in the mission
     */
    val sceneNumber: String

    /**
     * Text to show next to the row after scene completion
     */
    val postCompleteText: String

    /**
     * Value indicating the current playback mode of the scene
     */
    val rowPlaybackState: Observable<ScenePlaybackManager.PLAYBACK_STATE>

    /**
     * Initialize the MissionDetailsRowScreenModel
     * @param scene The scene to initialize for
     * @param scenePlaybackState (Observable) The scene playback manager's PLAYBACK_STATE
     * @param currentPlaybackScene (Observable) The scene playback manager's currently-playing scene
     * @param canDownload (Observable) The scene playback manager's scenes-downloadable flag
     * @param needsDownload (Observable) The scene playback manager's scene-needs-download flag
     */
    constructor(
        scene: StoryScene,
        scenePlaybackState: Observable<ScenePlaybackManager.PLAYBACK_STATE>,
        currentPlaybackScene: Observable<Box<Scene>>,
        canDownload: Observable<Boolean>,
        needsDownload: Observable<Boolean>) {

        this.scene = scene
        identifier = scene.identifier
        // Story scenes carry their own short code. Race and radio scenes take the number from the
        // caller instead.
        sceneNumber = scene.playerShortCode
        postCompleteText = scene.postCompletionShortSummary
        rowPlaybackState = getPlaybackStateObservable(scene, canDownload, needsDownload, scenePlaybackState, currentPlaybackScene)
    }

    private fun getPlaybackStateObservable(
        scene: Scene,
        canDownload: Observable<Boolean>,
        needsDownload: Observable<Boolean>,
        scenePlaybackState: Observable<ScenePlaybackManager.PLAYBACK_STATE>,
        currentPlaybackScene: Observable<Box<Scene>>): Observable<ScenePlaybackManager.PLAYBACK_STATE> {
        // The join order fixes the pair layout read below: first.first is canDownload,
        // first.second is needsDownload, second.first is the current scene box and second.second
        // is the playback state.
        return canDownload.join(needsDownload)
            .join(currentPlaybackScene.join(scenePlaybackState))
            .map(object : Mapper<Pair<Pair<Boolean, Boolean>, Pair<Box<Scene>, ScenePlaybackManager.PLAYBACK_STATE>>, ScenePlaybackManager.PLAYBACK_STATE> {
                // Checks run in a fixed order. canDownload true gives NEEDS_DOWNLOAD before
                // needsDownload is looked at, and both flags override the scene match. A null
                // value throws at the non-null assertion.
                override fun map(value: Pair<Pair<Boolean, Boolean>, Pair<Box<Scene>, ScenePlaybackManager.PLAYBACK_STATE>>?): ScenePlaybackManager.PLAYBACK_STATE {
                    // Don't show anything if we need to download
                    if (value!!.first.first)
                        return ScenePlaybackManager.PLAYBACK_STATE.NEEDS_DOWNLOAD

                    // Don't show anything if the scene is unavailable to be played
                    if (value.first.second)
                        return ScenePlaybackManager.PLAYBACK_STATE.UNAVAILABLE

                    // If the boxed value is set, and it references this current object, send the playback mode
                    return if (value.second.first.value?.identifier == scene.identifier)
                        value.second.second
                    // Otherwise, this row is inactive
                    else
                        ScenePlaybackManager.PLAYBACK_STATE.INACTIVE
                }
            })
            .reduce(null, ChangeReducer<ScenePlaybackManager.PLAYBACK_STATE>())
    }

    /**
     * Initializes a RaceScene
     *
     * Create a screen model to represent a scene in a listview
     *
     * @param scene The scene to initialize for
     * @param number Optional. The number to show.
     * @param scenePlaybackState (Observable) The scene playback manager's PLAYBACK_STATE
     * @param currentPlaybackScene (Observable) The scene playback manager's currently-playing scene
     * @param canDownload (Observable) The scene playback manager's scenes-downloadable flag
     * @param needsDownload (Observable) The scene playback manager's scene-needs-download flag
     */
    constructor(
        scene: RaceScene,
        number: Int?,
        scenePlaybackState: Observable<ScenePlaybackManager.PLAYBACK_STATE>,
        currentPlaybackScene: Observable<Box<Scene>>,
        canDownload: Observable<Boolean>,
        needsDownload: Observable<Boolean>) {

        this.scene = scene
        identifier = scene.identifier
        // A null number becomes the text "null", since Kotlin's toString on a nullable value
        // returns that.
        sceneNumber = number.toString()
        postCompleteText = scene.postCompletionTitle
        rowPlaybackState = getPlaybackStateObservable(scene, canDownload, needsDownload, scenePlaybackState, currentPlaybackScene)
    }

    /**
     * Initializes a RadioScene
     *
     * Create a screen model to represent a scene in a listview
     *
     * @param scene The scene to initialize for
     * @param number Optional. The number to show.
     * @param scenePlaybackState (Observable) The scene playback manager's PLAYBACK_STATE
     * @param currentPlaybackScene (Observable) The scene playback manager's currently-playing scene
     * @param canDownload (Observable) The scene playback manager's scenes-downloadable flag
     * @param needsDownload (Observable) The scene playback manager's scene-needs-download flag
     */
    constructor(
        scene: RadioScene,
        number: Int?,
        scenePlaybackState: Observable<ScenePlaybackManager.PLAYBACK_STATE>,
        currentPlaybackScene: Observable<Box<Scene>>,
        canDownload: Observable<Boolean>,
        needsDownload: Observable<Boolean>) {

        this.scene = scene
        identifier = scene.identifier
        // As with race scenes, a null number is shown as "null".
        sceneNumber = number.toString()
        postCompleteText = scene.postCompletionTitle
        rowPlaybackState = getPlaybackStateObservable(scene, canDownload, needsDownload, scenePlaybackState, currentPlaybackScene)
    }
}
