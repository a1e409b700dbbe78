package com.dalralix.screen

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.dalralix.models.ZrxMainDestination

/**
 * Representation of the current screen with its state to show
 */
data class ScreenState(
    val destinationToNavigateTo: ZrxMainDestination? = null,
    val destinationRouteToNavigateTo: String? = null,
    val destinationRouteToPopUpTo: String? = null,
    val clearWholeBackStack: Boolean = false,
    val screenItems: List<ScreenItem> = listOf(),
    val loading: Boolean = false,
    val appUpdateInfoForDownload: AppUpdateInfo? = null,
    val isReadyToInstallUpdate: Boolean = false,
    val shouldAskForReview: Boolean = false,
    val isNetworkReachable: Boolean = true
)
