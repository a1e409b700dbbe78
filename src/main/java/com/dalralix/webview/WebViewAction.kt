/*
 * Lists the actions the web view flow can dispatch, as stateless singletons or as classes that
 * carry data; the Koin module binds a Reducer typed over these actions.
 */
package com.dalralix.webview

import android.webkit.WebResourceRequest

import com.dalralix.models.ZrxMainDestination

sealed class WebViewAction {
    object OnAppear : WebViewAction()
    object OnViewGone : WebViewAction()
    object UnknownError : WebViewAction()
    object UnknownErrorShown : WebViewAction()
    object Navigated : WebViewAction()
    object NavigateBack : WebViewAction()
    object StepWasSkipped : WebViewAction()
    object RegistrationIsSuccessful : WebViewAction()
    object LoginIsSuccessful : WebViewAction()
    /**
     * Carries the web request that triggered the success, so a handler can read its URL or
     * headers.
     */
    class WebCallbackIsSuccessful(val request: WebResourceRequest) : WebViewAction()
    /**
     * Only the destination is required; the pop-up route defaults to null and its flag to true.
     */
    class NavigateToDestination(
        val destinationRoute: ZrxMainDestination,
        val destinationRouteToPopUpTo: String? = null,
        val popupDestinationRouteToPopUpTo: Boolean = true
    ) : WebViewAction()
}
