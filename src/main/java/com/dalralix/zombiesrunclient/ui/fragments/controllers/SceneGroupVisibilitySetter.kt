/*
 * Applies each emitted integer directly as the scene group's visibility, so upstream must emit
 * View visibility constants such as those SceneVisibilityCombiner returns.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.widget.LinearLayout

import io.reactivex.functions.Consumer

private class SceneGroupVisibilitySetter(private val scenesGroup: LinearLayout) : Consumer<Int> {
    @Throws(Exception::class)
    override fun accept(integer: Int) {
        scenesGroup.visibility = integer
    }
}
