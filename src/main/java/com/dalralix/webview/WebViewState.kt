package com.dalralix.webview

import com.dalralix.models.ZrxMainDestination

/**
 * This object represents the state of a web-view screen
 */
data class WebViewState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToPopUpTo: String? = null,
    val popupDestinationRouteToPopUpTo: Boolean = true,
    val showUnknownError: Boolean = false,
)
