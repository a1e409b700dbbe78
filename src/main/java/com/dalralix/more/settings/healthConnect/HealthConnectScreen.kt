/*
 * Shows the Health Connect settings screen from the view model's state and turns user actions into
 * store actions. The permissions contract carried in the state is registered as an activity-result
 * launcher, and its result starts a fresh permission check. The view gets availability, the
 * permission list and the grant status. Its callbacks send CheckAvailability, Unlink or
 * CheckPermissions to the store.
 */
package com.dalralix.more.settings.healthConnect

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.more.HealthConnectView
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun HealthConnectScreen(
    modifier: Modifier = Modifier,
    viewModel: HealthConnectViewModel = koinViewModel(),
    onNavigateBack: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen picks up the latest
    // state again after it resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()

    val permissionsLauncher = state.permissionsLauncher
    // The header is only shown once a permissions contract is available
    if (permissionsLauncher != null) {
        // The callback ignores the returned grant result and sends CheckPermissions, so the view
        // model works out the grant status itself.
        val permissionLauncher = rememberLauncherForActivityResult(permissionsLauncher) {
            viewModel.store.send(HealthConnectAction.CheckPermissions)
        }

        CustomStaticHeader(
            onBackButtonPress = onNavigateBack,
            headerHeight = HeaderHeights.CUSTOM,
            title = stringResource(R.string.zrx_account_settings_connections_health_connect_title)
        ) { modifier ->
            Column(
                modifier = modifier
                    .padding(bottom = deviceBottomNavigationHeight())
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ZrxTheme.HealthConnectView(
                    healthConnectAvailability = state.availability,
                    permissions = state.permissions,
                    permissionsGranted = state.permissionsGranted,
                    onPermissionsLaunch = { permissionLauncher.launch(it) },
                    onResumeAvailabilityCheck = { viewModel.store.send(HealthConnectAction.CheckAvailability) },
                    onPermissionsUnlink = { viewModel.store.send(HealthConnectAction.Unlink) },
                )
            }
        }
    }

    // This sits outside the if block, so system back still leaves the screen while no contract is
    // available and nothing else is drawn.
    BackHandler { onNavigateBack() }

}
