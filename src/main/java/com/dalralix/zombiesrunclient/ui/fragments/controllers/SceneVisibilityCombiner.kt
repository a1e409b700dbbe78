/*
 * Combines the scene count and the any-unlocked flag into a visibility: VISIBLE only when both
 * hold, so (3, true) gives VISIBLE while (3, false) or (0, true) gives GONE.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.view.View

import io.reactivex.functions.BiFunction

private object SceneVisibilityCombiner : BiFunction<Int, Boolean, Int> {
    @Throws(Exception::class)
    override fun apply(
        count: Int,
        anyUnlocks: Boolean
    ): Int {
        return if (count > 0 && anyUnlocks) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
