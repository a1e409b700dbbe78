/*
 * Reads the controller's current map-showing state on each call.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

class RunReviewMapShowingProvider(private val details: RunReviewDetailsConsumer) : () -> Boolean {
    override fun invoke(): Boolean {
        return details.controller.mapIsShowingCurrent
    }
}
