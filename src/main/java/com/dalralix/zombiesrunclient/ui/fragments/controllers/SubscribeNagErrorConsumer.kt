/*
 * Error handler for the subscribe nag stream. It logs each throwable at error level under the
 * HomeScreen tag and does not rethrow it.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Any errors are logged
 *
 */
internal object SubscribeNagErrorConsumer : Consumer<Throwable?> {
    @Throws(Exception::class)
    override fun accept(c: Throwable?) {
        Log.e(
            "HomeScreen",
            "An error ocurred atempting to show the subscribe nag", c
        )
    }
}
