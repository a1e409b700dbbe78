/*
 * Error consumer for the scene visibility stream that logs the failure message and falls back to
 * hiding the whole scene group with GONE.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import io.reactivex.functions.Consumer

private class SceneVisibilityErrorHandler(private val scenesGroup: LinearLayout) : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        Log.w(MissionScreenFragmentController.TAG, "error setting visibility for scenves: " + throwable.message)
        scenesGroup.visibility = View.GONE
    }
}
