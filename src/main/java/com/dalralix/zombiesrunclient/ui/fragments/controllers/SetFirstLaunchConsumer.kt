/*
 * Marks the first launch on the player manager whenever a value arrives, and ignores the value
 * itself, even null.
 */
package com.dalralix.zombiesrunclient.ui.fragments.controllers

import com.dalralix.zombiesrunclient.Environment

import io.reactivex.functions.Consumer

internal class SetFirstLaunchConsumer(
        private val environment: Environment):
        Consumer<Boolean> {

    override fun accept(t: Boolean?) {
        environment.playerManager.setIsFirstLaunch();
    }
}
