/*
 * Switches a scene row between unlocked and locked presentation from a boolean stream, using
 * weakly held views that are skipped once collected. An unlocked scene also tells the controller
 * that at least one scene is unlocked.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import com.dalralix.zombiesrunclient.R

import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference

private class SceneUnlockConsumer(
    private val binder: SceneRowBinder, private val button: WeakReference<ImageButton?>, private val nextSceneUnlock: WeakReference<TextView?>,
    private val nextSceneDuration: WeakReference<TextView?>, private val postCompletionText: String, private val durationText: String
) : Consumer<Boolean> {

    @Throws(Exception::class)
    override fun accept(sceneIsUnlocked: Boolean) {
        val unlockButton = button.get()
        val unlockText = nextSceneUnlock.get()
        val durationTextView = nextSceneDuration.get()
        if (sceneIsUnlocked) {
            // Only true is ever pushed from here, so a locked scene never clears the flag.
            binder.controller.anySceneUnlocked.onNext(true)
            unlockButton?.visibility = View.VISIBLE
            unlockText?.text = postCompletionText
            durationTextView?.text = durationText
        } else {
            unlockButton?.visibility = View.INVISIBLE
            unlockText?.setText(R.string.mission_screen_details_locked)
            // Locked rows show the locked message and blank out the duration instead of showing
            // it.
            durationTextView?.text = ""
        }
        // The enabled state follows the flag, so locked buttons are disabled as well as hidden.
        unlockButton?.isEnabled = sceneIsUnlocked
    }
}
