/*
 * Routes a ZrxMainDestination. An ExternalBrowser destination opens its path with a VIEW intent,
 * NavigateBack pops one screen, and any other destination is navigated to with fade animations or
 * the caller's own, optional back-stack popping and state restore. A missing browser activity is
 * recorded to Crashlytics instead of being thrown.
 */
package com.dalralix.models.utils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.navigation.AnimBuilder
import androidx.navigation.NavController
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.dalralix.models.R
import com.dalralix.models.ZrxMainDestination

/**
 * Navigate to selected (@param screen) screen and
 * remove its ancestors (@param routeToPopUpTo) from the back stack
 */
fun NavController.navigateToScreen(
    screen: ZrxMainDestination,
    routeToPopUpTo: String? = null,
    animBuilder: (AnimBuilder.() -> Unit)? = null,
    inclusive: Boolean = true,
    launchSingleTop: Boolean = false,
    clearWholeStack: Boolean = false
) {
    try {
        when (screen) {
            is ZrxMainDestination.ExternalBrowser -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(screen.path))
                context.startActivity(intent)
            }

            is ZrxMainDestination.NavigateBack -> navigateUp()
            else -> {
                navigate(screen.destination) {
                    // A caller-supplied animBuilder replaces all four fade defaults; it is not
                    // merged with them.
                    if (animBuilder != null) anim(animBuilder) else anim {
                        enter = R.anim.fade_in
                        exit = R.anim.fade_out
                        popEnter = R.anim.fade_in
                        popExit = R.anim.fade_out
                    }
                    // clearWholeStack overrides both routeToPopUpTo and inclusive: the stack is
                    // popped through the graph's start route, so the new screen is left alone on
                    // it. If the graph has no start route, nothing is popped.
                    if (clearWholeStack) {
                        graph.startDestinationRoute?.let {
                            popUpTo(it) { this.inclusive = true }
                        }
                    } else {
                        routeToPopUpTo?.let { popUpTo(it) { this.inclusive = inclusive } }
                    }
                    this.launchSingleTop = launchSingleTop
                    restoreState = true
                }
            }
        }
    } catch (e: ActivityNotFoundException) {
        Firebase.crashlytics.recordException(e)
    }
}
