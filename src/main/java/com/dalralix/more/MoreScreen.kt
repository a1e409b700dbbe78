/*
 * Builds the app's "More" tab as a lazy list of grouped menu entries, with an optional login
 * warning at the top, all inside a modal bottom sheet that offers one onboarding button per brand.
 * Most taps send actions to the view model's store, and navigation itself runs from an effect that
 * watches the collected state's destination. The private debug builders below emit developer rows:
 * direct navigation buttons by raw id, override switches, and radio lists for the NCS endpoint and
 * ZombieLink channel. The stateless setting rows at the end report changes through callbacks and
 * leave storing the value to the caller.
 */
package com.dalralix.more

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.ListAlt
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Support
import androidx.compose.material.icons.outlined.Inventory
import androidx.compose.material.icons.outlined.PrivacyTip
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.playerdata.zombielink.ZombieLinkChannel
import com.dalralix.models.Brand
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.ButtonBlue
import com.dalralix.uitheme.RadioButtonCheck
import com.dalralix.uitheme.ZrxBlack
import com.dalralix.uitheme.ZrxBlueFrench
import com.dalralix.uitheme.ZrxGrayDivider
import com.dalralix.uitheme.ZrxGraySubtitle
import com.dalralix.uitheme.ZrxGreenBright
import com.dalralix.uitheme.ZrxGreenElf
import com.dalralix.uitheme.ZrxMagenta
import com.dalralix.uitheme.ZrxOrange
import com.dalralix.uitheme.ZrxSupplyOrange
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.ZrxWhite
import com.dalralix.uitheme.more.SettingsGroup
import com.dalralix.uitheme.more.SettingsSubmenuData
import com.dalralix.uitheme.more.LoginWarning
import com.dalralix.uitheme.toolbar.deviceStatusBarHeight
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Navigation driven by the store goes through onNavigate, while the open-source entry calls
 * navigateToOpenSourceScreen straight away. System back always goes to onNavigateBack.
 */
@Composable
fun MoreScreen(
    modifier: Modifier = Modifier,
    viewModel: MoreViewModel = koinViewModel(),
    onNavigate: (ZrxMainDestination, String?, Boolean) -> Unit,
    onNavigateBack: () -> Unit,
    navController: NavController,
    navigateToOpenSourceScreen: () -> Unit
) {
    // Collection follows the lifecycle, so state updates stop arriving while the screen is below
    // STARTED and resume with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Reports that the navigation ran. The effect is keyed on destinationRouteToNavigateTo, so
    // recompositions do not call onNavigate again for the same destination. The true flag is always
    // passed for navigation driven by this screen.
    LaunchedEffect(state.destinationRouteToNavigateTo) {
        // onNavigate runs before Navigated is sent, so the store hears about the navigation only
        // after the call has been made.
        state.destinationRouteToNavigateTo?.let { destination ->
            onNavigate(destination, state.destinationRouteToPopUpTo, true)
            viewModel.store.send(MoreAction.Navigated)
        }
    }

    // rememberSaveable keeps this flag across configuration changes and process recreation, unlike
    // a plain remember.
    val showDebugMenu = rememberSaveable {
        mutableStateOf(false)
    }

    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()

    // Each inner list becomes one SettingsGroup in the LazyColumn, in the order added: account,
    // then settings and downloads, then help and legal. The list is rebuilt on every composition
    // because its titles come from stringResource, which must be read in composable scope.
    val settingsOptions = arrayListOf<List<SettingsSubmenuData>>()

    settingsOptions.add(
        listOf(
            SettingsSubmenuData(
                title = stringResource(R.string.more_menu_zrx_account),
                icon = Icons.Filled.Person,
                color = Color.ZrxMagenta
            ) {
                // The trailing lambda is the entry's click handler. It only sends NavigateTo to
                // the store; the effect above does the navigating once the state carries a
                // destination.
                viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.ZrxAccountScreen))
            },
            SettingsSubmenuData(
                title = stringResource(R.string.more_menu_zombies_membership),
                icon = ImageVector.vectorResource(R.drawable.icon_membership),
                color = Color.ZrxBlueFrench
            ) { viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.MembershipScreen("ABELTOWN"))) },
        ),
    )

    settingsOptions.add(
        listOf(
            SettingsSubmenuData(
                title = stringResource(R.string.global_settings),
                icon = Icons.Filled.Settings,
                color = Color.ZrxSupplyOrange
            ) {
                // Settings and Downloads share one accent colour, so they read as one group.
                viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.SettingsScreen))
            },
            SettingsSubmenuData(
                title = stringResource(R.string.downloads_title),
                icon = Icons.Filled.FileDownload,
                color = Color.ZrxSupplyOrange
            ) {
                viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.DownloadsScreen))
            },
        ),
    )

    settingsOptions.add(
        listOf(
            SettingsSubmenuData(
                title = stringResource(R.string.global_help),
                icon = Icons.Filled.Help,
                color = Color.ZrxGreenElf
            ) {
                // ExternalBrowser takes a full address, so this entry leaves the app instead of
                // opening an in-app screen.
                viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.ExternalBrowser("https://support.example/hc/en-us/categories/200201673")))
            },
            SettingsSubmenuData(
                title = stringResource(R.string.help_support),
                icon = Icons.Filled.Support,
                color = Color.ZrxGreenElf
            ) {
                viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.SupportScreen))
            },
            SettingsSubmenuData(
                title = stringResource(R.string.more_menu_tutorials),
                icon = Icons.Filled.History,
                color = Color.ZrxGreenElf
            ) {
                // Tutorials calls the view model directly instead of sending a store action like
                // the other entries.
                viewModel.navigateToOnboarding()
            },
            SettingsSubmenuData(
                title = stringResource(R.string.more_menu_terms_of_use),
                icon = Icons.Filled.ListAlt,
                color = Color.ZrxGrayDivider
            ) {
                // The legal entries share a grey accent and open pages in the external browser, as
                // the help entry does.
                viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.ExternalBrowser("https://support.example/hc/en-us/articles/13061257490333")))
            },
            SettingsSubmenuData(
                title = stringResource(R.string.membership_privacyPolicy),
                icon = Icons.Outlined.PrivacyTip,
                color = Color.ZrxGrayDivider
            ) {
                viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.ExternalBrowser("https://support.example/hc/en-us/articles/360005935458-Terms-of-Use-and-Privacy-Policy")))
            },
            SettingsSubmenuData(
                title = stringResource(R.string.open_source_licenses),
                icon = Icons.Outlined.Inventory,
                color = Color.ZrxGrayDivider,
                onClick = navigateToOpenSourceScreen
            ),
        ),
    )

    // The two values set only the top-start and top-end corners. The bottom corners keep the
    // default of zero, so the sheet is square where it meets the screen edge.
    val modalBottomSheetShape = RoundedCornerShape(20.dp, 20.dp)
    ModalBottomSheetLayout(
        sheetContent = {
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each sheet button sends NavigateToOnboarding with its own Brand value, so the
                // sheet offers one choice per brand.
                ZrxTheme.ButtonBlue(
                    onClick = {
                        viewModel.store.send(MoreAction.NavigateToOnboarding(Brand.ABELTOWN))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.siri_zombiesRun)
                )
                ZrxTheme.ButtonBlue(
                    onClick = {
                        viewModel.store.send(MoreAction.NavigateToOnboarding(Brand.MARVEL))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.marvel)
                )
                ZrxTheme.ButtonBlue(
                    onClick = {
                        viewModel.store.send(MoreAction.NavigateToOnboarding(Brand.NEW_ADVENTURES))
                    },
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.venture)
                )
            }
        },
        sheetState = sheetState,
        sheetShape = modalBottomSheetShape,
        sheetBackgroundColor = Color.ZrxBlack,
    ) {
        // The top and bottom padding match the status bar and navigation bar heights. Content can
        // still scroll behind the bars, but the first and last items can be scrolled clear of
        // them.
        LazyColumn(
            contentPadding = PaddingValues(
                top = deviceStatusBarHeight(),
                bottom = deviceBottomNavigationHeight()
            ),
        ) {
            // Both flags must allow it: a logged-in user never sees the warning, and a dismissed
            // warning stays hidden even while logged out.
            if (!state.loginWarningDismissed && !state.isLoggedIn) {
                item {
                    // Dismissing sends DismissLoginWarning. The trailing lambda, the warning's
                    // main action, opens the account screen through the store.
                    ZrxTheme.LoginWarning(onClickDismiss = {
                        viewModel.store.send(MoreAction.DismissLoginWarning)
                    }) {
                        viewModel.store.send(MoreAction.NavigateTo(ZrxMainDestination.ZrxAccountScreen))
                    }
                }
            }

            // Rows are emitted by index, so each group keeps its position in settingsOptions.
            items(settingsOptions.size) { index ->
                ZrxTheme.SettingsGroup(settingsOptions = settingsOptions[index])
            }
        }
    }

    // Registered unconditionally, so every system back press on this screen is reported to
    // onNavigateBack.
    BackHandler { onNavigateBack() }
}

// Developer options; these items are not added to the screen's list.
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.debugItems(
    model: MoreViewModel,
    state: MoreState,
    showDebugMenu: MutableState<Boolean>,
    navController: NavController,
    episodeIds: List<String>,
    nodeIds: List<String>,
    brandIds: List<String>
) {
    // Clicking flips showDebugMenu, and the label is read from its current value, so it reflects
    // the flag on the next recomposition.
    item {
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
            .clickable { showDebugMenu.value = !showDebugMenu.value }, contentAlignment = Alignment.TopStart) {
            Text(if (showDebugMenu.value) "Hide debug menu" else "Show debug menu")
        }
    }

    // These buttons call the NavController directly, skipping the store and the navigation effect,
    // and each button's label is its raw id.
    items(episodeIds.size) {
        Button(onClick = { navigateToEpisode(episodeIds[it], navController) }) { Text(text = episodeIds[it]) }
    }
    items(nodeIds.size) {
        Button(onClick = { navigateToNode(nodeIds[it], navController) }) { Text(text = nodeIds[it]) }
    }
    items(brandIds.size) {
        Button(onClick = { navigateToMembershipScreen(brandIds[it], navController) }) { Text(text = brandIds[it]) }
    }
    // The switch shows state.membershipForced. Toggling it sends the new value to the store, and
    // the switch moves only when the state reflects that value.
    item {
        SubscriptionSetting(
            checked = state.membershipForced,
            onCheckedChange = { model.store.send(MoreAction.ForceMembership(it)) })
    }

    item {
        SettingsSwitch(
            modifier = Modifier.padding(vertical = 8.dp),
            value = state.forceEpisodeUnlock,
            title = "Reduced unlock timeout",
            onCheck = { model.store.send(MoreAction.ForceFastEpisodeUnlockDuration(it)) }
        )
    }


    // stickyHeader is why the function opts in to ExperimentalFoundationApi. The header shows the
    // endpoint currently in use, while the radio list below shows the forced choice.
    stickyHeader {
        StickyHeaderBox(
            "NCS endpoint - Current: " + state.currentNcsEndpoint
        )
    }
    item {
        EndpointSetting(
            value = state.forcedNcsEndpoint,
            oncSelected = { debugInfo ->
                model.store.send(MoreAction.ForceNcsEndpoint(debugInfo))
            })
    }


    // Built the same way as the endpoint header, with the channel in use shown above the
    // forced-choice list.
    stickyHeader {
        StickyHeaderBox(
            "ZombieLink channel - Current: " + state.currentZombieLinkChannel
        )
    }
    item {
        ChannelSetting(
            value = state.forcedZombieLinkChannel,
            oncSelected = { debugInfo ->
                model.store.send(MoreAction.ForceZombieLinkChannel(debugInfo))
            })
    }
}

/**
 * Toast.makeText needs a thread with a Looper, so this is called from the main thread in practice.
 * The text is fixed and not localised.
 */
fun showWorkInProgressToast(context: Context) {
    Toast.makeText(context, "Work in progress..", Toast.LENGTH_SHORT).show()
}

/**
 * Its white background fills the full width, so list rows scrolling under the pinned header stay
 * hidden behind it.
 */
@Composable
private fun StickyHeaderBox(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.ZrxWhite)
            .padding(vertical = 5.dp)
    ) {
        Text(text = text, color = Color.Black)
    }
}

/**
 * The raw node id is wrapped as an NcsDocument identifier under the Nodes schema. The second
 * argument of NodesListsScreen is left null.
 */
private fun navigateToNode(nodeId: String, navController: NavController) {
    val document = Identifier.NcsDocument.fromZP(NcsSchema.Nodes, nodeId)
    navController.navigateToScreen(ZrxMainDestination.NodesListsScreen(document, null))
}

/**
 * Built the same way as navigateToNode, but under the Episode schema, opening the episode detail
 * screen.
 */
private fun navigateToEpisode(episodeId: String, navController: NavController) {
    val document = Identifier.NcsDocument.fromZP(NcsSchema.Episode, episodeId)
    navController.navigateToScreen(ZrxMainDestination.EpisodeDetailScreen(document))
}

/**
 * The brand string goes to MembershipScreen unchanged; the main menu does the same with a fixed
 * value.
 */
private fun navigateToMembershipScreen(brand: String, navController: NavController) {
    navController.navigateToScreen(ZrxMainDestination.MembershipScreen(brand))

}

/**
 * Stateless: the switch shows only checked, and onCheckedChange must feed the new value back. The
 * first padding, applied before clip, adds spacing outside the orange rounded background; the
 * horizontal padding sits inside it.
 */
@Composable
fun SubscriptionSetting(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.ZrxOrange)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = "Add VIP and Marvel Subscriptions")
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange
        )
    }
}

/**
 * The caller's modifier is applied before clip and background, so the 8 dp vertical padding passed
 * in debugItems acts as outer spacing, not inner padding.
 */
@Composable
fun SettingsSwitch(modifier: Modifier = Modifier, value: Boolean, title: String, onCheck: (Boolean) -> Unit) {
    Row(
        modifier.clip(RoundedCornerShape(10.dp))
            .background(Color.ZrxOrange)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = title)
        Switch(checked = value, onCheckedChange = { onCheck(it) })
    }
}

/**
 * selectedType is seeded from value only the first time this is composed. A later change to value
 * does not reset it, so the shown choice follows taps here until the state is recreated.
 */
@Composable
fun EndpointSetting(
    modifier: Modifier = Modifier,
    value: NcsChannelType,
    oncSelected: (NcsChannelType) -> Unit,
) {

    // The list follows NcsChannelType.entries in declaration order, and each name is used as the
    // id and, uppercased, as the title.
    Column(
        modifier = modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        var selectedType by rememberSaveable { mutableStateOf(value) }
        NcsChannelType.entries.forEach {
            RadioSelectionSection(
                id = it.name,
                title = it.name.uppercase(),
                enabled = selectedType == it,
                action = { enabled, _ ->
                    if (enabled) {
                        // Only a callback reporting true changes the selection. With entries A and
                        // B and A selected, tapping B sets selectedType to B and reports B, and A
                        // shows unchecked on the next recomposition. A false report is ignored, so
                        // a radio can't be cleared to leave nothing selected.
                        selectedType = it
                        oncSelected(it)
                    }
                }
            )
        }
    }
}

/**
 * Works the same way as EndpointSetting over ZombieLinkChannel.entries: the remembered selection
 * is seeded once from value, and only a true report from a radio changes it.
 */
@Composable
fun ChannelSetting(
    modifier: Modifier = Modifier,
    value: ZombieLinkChannel,
    oncSelected: (ZombieLinkChannel) -> Unit,
) {
    Column(
        modifier = modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        var selectedChannel by rememberSaveable { mutableStateOf(value) }
        ZombieLinkChannel.entries.forEach {
            RadioSelectionSection(
                id = it.name,
                title = it.name.uppercase(),
                enabled = selectedChannel == it,
                action = { enabled, _ ->
                    if (enabled) {
                        selectedChannel = it
                        oncSelected(it)
                    }
                }
            )
        }
    }
}

/**
 * The row hands its id back with the checked flag, so one callback can tell the radios apart.
 * Unlike SubscriptionSetting, the vertical padding comes after background here, so it falls inside
 * the orange area.
 */
@Composable
fun RadioSelectionSection(id: String, title: String, enabled: Boolean, action: (Boolean, String) -> Unit) {

    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.ZrxOrange)
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all remaining width, pushing the radio button to the end of
        // the row.
        Text(text = title, modifier = Modifier.weight(1f))
        ZrxTheme.RadioButtonCheck(
            checked = enabled,
            onCheckedChange = { action(it, id) },
            checkedColor = Color.ZrxGreenBright,
            uncheckedColor = Color.ZrxGraySubtitle
        )
    }
}
