/*
 * Shows an account screen under a static header, switching between signed-in and signed-out
 * content based on the view model's state. The state is collected from viewModel.state, and logout
 * and sync requests go back as actions through viewModel.store. Login, sign-up, forgot-details,
 * manage and delete screens are reached through the caller's lambdas. Navigation requested by the
 * state is passed to onNavigate, then acknowledged with a Navigated action.
 */
package com.dalralix.more.zrxAccount

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel

import com.dalralix.models.ZrxMainDestination
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.more.ZrxSignedInAccount
import com.dalralix.uitheme.more.ZrxSignedOutAccount
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

/**
 * The view model defaults to Koin injection, and callers supply every navigation lambda, so no
 * routing decisions are made here.
 */
@Composable
fun ZrxAccountScreen(
    modifier: Modifier = Modifier,
    viewModel: ZrxAccountViewModel = koinViewModel(),
    onNavigate: (
        zrxMainDestination: ZrxMainDestination,
        destinationRouteToPopUpTo: String?,
        saveState: Boolean,
    ) -> Unit,
    onNavigateBack: () -> Unit,
    onClickLoginScreen: () -> Unit,
    onClickSignUpScreen: () -> Unit,
    onClickForgotDetailsScreen: () -> Unit,
    onManageYourAccountClick: () -> Unit,
    onDeleteYourAccountClick: () -> Unit,
) {

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // screen stops receiving updates while hidden.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // This effect is keyed on destinationRouteToNavigateTo, so onNavigate fires once per route,
    // not on every recomposition. The route is always passed with saveState set to
    // true.
    LaunchedEffect(state.destinationRouteToNavigateTo) {
        // A null route means no navigation is pending, so the effect does nothing.
        state.destinationRouteToNavigateTo?.let { zrxMainDestination ->
            onNavigate(zrxMainDestination, state.destinationRouteToPopUpTo, true)
            // This is sent after onNavigate. Because the effect only restarts when its key
            // changes, the same route fires again only if the value changes in between.
            viewModel.store.send(action = ZrxAccountAction.Navigated)
        }
    }

    CustomStaticHeader(
        onBackButtonPress = onNavigateBack,
        headerHeight = HeaderHeights.CUSTOM,
        title = stringResource(R.string.more_menu_zrx_account),
    ) { headerModifier ->

        Box(
            modifier = modifier.padding(bottom = deviceBottomNavigationHeight()),
            contentAlignment = Alignment.TopStart
        ) {
            if (state.isLoggedIn) {
                // Logout and synchronise stay on this screen as store actions, while manage and
                // delete are handed to the caller.
                ZrxTheme.ZrxSignedInAccount(
                    modifier = headerModifier,
                    userName = state.username,
                    isSynchronising = state.isSynchronising,
                    onManageYourAccountClick = onManageYourAccountClick,
                    onClickLogOut = { viewModel.store.send(ZrxAccountAction.Logout) },
                    onClickSynchronise = { viewModel.store.send(ZrxAccountAction.Synchronise) },
                    onDeleteYourAccountClick = onDeleteYourAccountClick,
                )

            } else {
                // Signed-out actions only route out through the caller's callbacks, and nothing is
                // sent to the store.
                ZrxTheme.ZrxSignedOutAccount(
                    modifier = headerModifier,
                    onClickLogIn = onClickLoginScreen,
                    onClickSignUp = onClickSignUpScreen,
                    onClickForgotDetails = onClickForgotDetailsScreen,
                )
            }
        }
    }

    BackHandler(onBack = onNavigateBack, enabled = false)
}
