/*
 * Ignores the incoming Boolean and switches to the content manager's readiness stream.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment

import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class ContentReadyFlowMapper(
        private val environment: Environment):
        Function<Boolean, Flowable<Boolean>> {
    /**
     * ContentReadyPredicate lets only true values through, so later steps wait until content is
     * ready.
     */
    override fun apply(t: Boolean): Flowable<Boolean> {
        return environment.contentManager.contentIsReadyFlow().filter(ContentReadyPredicate)
    }
}
