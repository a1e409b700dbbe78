/*
 * Updates one scene row's action button whenever the playback state for that row changes: each
 * state sets its own icon and click action. The observed pair carries the button itself, while the
 * duration text and progress bar are held weakly and skipped by safe calls once collected. Click
 * actions reach the download and playback services through the binder, which is held strongly for
 * the life of the observer.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalralix.coreutils.observable.Observer
import com.dalralix.gameengine.content.Scene
import com.dalralix.react.dropBreadcrumb
import com.dalralix.zombiepress.client.downloads.DownloadErrorHandler
import com.dalralix.zombiesrunclient.R
import com.dalralix.zombiesrunclient.managers.ScenePlaybackManager.PLAYBACK_STATE

import java.lang.ref.WeakReference

private class SceneRowObserver(
    private val binder: SceneRowBinder,
    private val durationText: WeakReference<TextView?>,
    private val progressBar: WeakReference<ProgressBar?>,
    private val scene: Scene
) : Observer<Pair<ImageButton, PLAYBACK_STATE>> {
    override fun observe(buttonStatePair: Pair<ImageButton, PLAYBACK_STATE>) {
        // Weak references are resolved once per state change, so both views are either present or
        // null for the whole update.
        val durationText = durationText.get()
        val progressBar = progressBar.get()
        Log.d("TEST","item is " + buttonStatePair.second)
        val button = buttonStatePair.first
        when (buttonStatePair.second) {
            // Unavailable scenes get a transparent image and no click listener, which also removes
            // any listener set for an earlier state; like the download state, this branch leaves
            // the duration text and progress bar as they were.
            PLAYBACK_STATE.UNAVAILABLE -> {
                //Hide the button for unavailable scenes
                button.setImageDrawable(
                    ContextCompat.getDrawable(
                        buttonStatePair.first.context,
                        R.color.background_transparent
                    )
                )
                button.setOnClickListener(null)
            }
            PLAYBACK_STATE.NEEDS_DOWNLOAD -> {
                //Display Download button if we need to download / update the mission
                button.setImageDrawable(
                    ContextCompat.getDrawable(
                        buttonStatePair.first.context,
                        R.drawable.zr4_ic_download
                    )
                )
                // On click, takes only the first mission specifier the model emits and starts
                // downloading that mission, with errors reported through a handler built from the
                // clicked view's context; each click makes a new one-value subscription.
                button.setOnClickListener { view ->
                    binder
                        .controller
                        .mModel
                        .missionSpecifier
                        .take(1)
                        .dropBreadcrumb()
                        .subscribe { specifier ->
                            binder.environment
                                .contentManager
                                .missionRepository
                                .startDownload(
                                    specifier.mission.identifier,
                                    DownloadErrorHandler(view.context)
                                )
                        }
                }
            }
            // While playing, the button stops playback instead of starting it, and the progress
            // bar takes the place of the duration text.
            PLAYBACK_STATE.PLAYING -> {
                //Display stop button if the scene is playing
                button.setImageDrawable(
                    ContextCompat.getDrawable(
                        buttonStatePair.first.context,
                        R.drawable.zr4_ic_run_stop
                    )
                )
                button.setOnClickListener {
                    binder
                        .environment
                        .scenePlaybackManager
                        .stop()
                }
                durationText?.visibility = View.GONE
                progressBar?.visibility = View.VISIBLE
            }
            else -> {
                //Otherwise display the play button
                button.setImageDrawable(
                    ContextCompat.getDrawable(
                        buttonStatePair.first.context,
                        R.drawable.zr4_ic_run_play
                    )
                )
                // Every state not matched above falls here and starts playback of this row's
                // scene.
                button.setOnClickListener {
                    binder
                        .environment
                        .scenePlaybackManager
                        .startPlaying(scene)
                }
                // Shows the duration text and hides the progress bar, reversing the playing
                // layout.
                durationText?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
            }
        }
    }
}
