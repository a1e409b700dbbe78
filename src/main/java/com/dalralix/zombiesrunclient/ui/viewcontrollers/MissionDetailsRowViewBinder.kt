/*
 * bind inflates a scene row, appends it to the parent and sets its number and title text. It then
 * observes the row's playback state, with the button passed in as the weak target, and each state
 * change resets the button's visibility, icon and click action. The returned Disposable is what
 * ends that observation, so the caller must keep it and dispose of it when the row goes away.
 */
package com.dalralix.zombiesrunclient.ui.viewcontrollers

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.dalralix.coreutils.observable.Disposable
import com.dalralix.zombiesrunclient.Environment
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.managers.ScenePlaybackManager.PLAYBACK_STATE
import com.dalralix.zombiesrunclient.ui.fragments.screenmodels.MissionDetailsRowScreenModel

/**
 * Adds one scene row to a mission's scene list: the scene's number, its title once completed, and
 * a button that plays, resumes or stops the scene as the row's playback state says.
 */
object MissionDetailsRowViewBinder {
    fun bind(parent: ViewGroup, row: MissionDetailsRowScreenModel, environment: Environment): Disposable {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.zr7_mission_scene_row, parent, false)
        // Rows appear in the parent in the order bind is called.
        parent.addView(view)
        view.findViewById<TextView>(R.id.scene_number).text = row.sceneNumber
        view.findViewById<TextView>(R.id.scene_title).text = row.postCompleteText

        val playback = environment.scenePlaybackManager
        val button = view.findViewById<ImageButton>(R.id.scene_button)
        // The button comes back as pair.first, so the lambda uses that instead of holding the
        // button itself.
        return row.rowPlaybackState.addWeakObserverImmediate(button) { pair: Pair<ImageButton, PLAYBACK_STATE> ->
            val rowButton = pair.first
            when (pair.second) {
                // A scene that can't be played yet shows no button.
                PLAYBACK_STATE.NEEDS_DOWNLOAD, PLAYBACK_STATE.UNAVAILABLE -> {
                    // INVISIBLE keeps the button's space, so the row's layout doesn't shift
                    // between states.
                    rowButton.visibility = View.INVISIBLE
                    // The listener is cleared as well, so a hidden button keeps no action from an
                    // earlier state.
                    rowButton.setOnClickListener(null)
                }
                PLAYBACK_STATE.PLAYING -> {
                    rowButton.visibility = View.VISIBLE
                    rowButton.setImageResource(R.drawable.ic_pause_black_24dp)
                    // In this state the pause icon's tap calls stop(), not a pause.
                    rowButton.setOnClickListener { playback.stop() }
                }
                PLAYBACK_STATE.PAUSED -> {
                    rowButton.visibility = View.VISIBLE
                    rowButton.setImageResource(R.drawable.ic_play_arrow_black_24dp)
                    rowButton.setOnClickListener { playback.resume() }
                }
                else -> {
                    rowButton.visibility = View.VISIBLE
                    rowButton.setImageResource(R.drawable.ic_play_arrow_black_24dp)
                    // Any other state starts this row's scene through startPlaying.
                    rowButton.setOnClickListener { playback.startPlaying(row.scene) }
                }
            }
        }
    }
}
