/*
 * Defines the support screen's actions: appear and gone lifecycle events, loaded diagnostic texts,
 * a mail button click, and Navigated.
 */
package com.dalralix.more.support

import com.dalralix.kmmposable.ScopedAction
import kotlinx.coroutines.CoroutineScope

sealed class SupportAction {
    /**
     * Not a data class, so two instances are equal only by identity.
     */
    class OnAppear(override val scope: CoroutineScope) : SupportAction(), ScopedAction
    data object OnViewGone : SupportAction()

    data class InfoLoaded(
        val appInfo: String,
        val deviceInfo: String,
        val zombielinkInfo: String,
        val subscriptionInfo: String,
        val api: String,
    ) : SupportAction()

    data object MailButtonClicked : SupportAction()

    data object Navigated : SupportAction()
}
