/*
 * Builds a Compose debug screen inside a fragment that lets a developer jump to fixed episodes,
 * NCS nodes, membership screens and a web login, and change stored settings. The fragment injects
 * three dependencies through Koin and passes them as arguments into top-level composables. Most
 * settings composables keep their own saveable UI state, fill it once from the store in a
 * LaunchedEffect, and on input update that state first, then launch a coroutine that persists the
 * change through the private suspend adapters at the end. Subscription mocking also keeps a
 * process-wide flag on the fragment's companion, which seeds the switch each time it is composed.
 */
package com.dalralix.zombiesrunclient.testScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.dalralix.gumyocho.content.ncs.network.NcsEndpoint
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.models.membership.Memberships
import com.dalralix.gumyocho.models.units.DistanceUnit
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.models.NcsChannelType
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.ZrxSharedPreferencesKey
import com.dalralix.models.utils.buildAuthenticationURL
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.RadioButtonCheck
import com.dalralix.uitheme.Slider
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.zrxGraySubtitle
import com.dalralix.uitheme.zrxGreenBright
import com.dalralix.uitheme.zrxOrange
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Fragment whose whole view is one ComposeView; being a KoinComponent lets it both inject fields
 * and call getKoin() directly for the login button.
 */
class TestFragment : Fragment(), KoinComponent {

    /**
     * All three fields are resolved lazily by Koin on first read, which happens inside the
     * composition, and the same instances are then handed to every composable below that takes
     * them.
     */
    private val superpowerInteractor by inject<SuperpowerInteractor>()
    private val settingsInteractor by inject<SettingsInteractor>()
    private val zrxSharedPreferences by inject<ZrxSharedPreferences>()

    /**
     * Returns a fresh ComposeView each time the view is created, so all UI state lives in the
     * composition rather than in fragment fields.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {

            // Ties disposal of the composition to the fragment's view lifecycle, so it is torn
            // down when the view is destroyed, even while the fragment itself stays on the back
            // stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                ZrxTheme.Theme {
                    // One scrolling list in which every section is a sticky header followed by its
                    // rows; the 200 dp bottom content padding lets the last rows scroll well clear
                    // of the bottom edge.
                    LazyColumn(
                        modifier = Modifier.padding(top = 50.dp, start = 20.dp, end = 20.dp),
                        contentPadding = PaddingValues(bottom = 200.dp)
                    ) {
                        stickyHeader { Text("Navigate to an Episode") }
                        // Each string is an episode id used both as the button label and,
                        // unchanged, as the argument to navigateToEpisode, which wraps it in an
                        // Episode-schema identifier.
                        items(listOf(
                            "zr-test-episode-1",
                            "zr-test-episode-2",
                            "M-E01",
                            "M-E02",
                            "MM-INDR-S01-E01",
                            "MM-INDR-S01-E02",
                            "NA-DF1",
                            "NA-DINOSAUR-M1",
                            "HF-M01",
                            "MM-5kTR-W01-E02",
                        )) { episodeName ->
                            Button(onClick = { navigateToEpisode(episodeName) }) {
                                Text(episodeName)
                            }
                        }
                        stickyHeader { Text("Navigate to an NCS Node") }
                        // Node ids go through navigateToNode, which wraps them in a Nodes-schema
                        // identifier before navigating.
                        items(listOf("dinosaur-dash", "mm-dr-strange", "mm-hulkville", "abel-township-saga")) {
                            Button(onClick = { navigateToNode(it) }) { Text(it) }
                        }
                        stickyHeader { Text("Navigate to Membership screen") }
                        // Brand strings are passed as-is to the membership destination; no mapping
                        // or validation happens here.
                        items(listOf("ABELTOWN", "MARVEL")) {
                            Button(onClick = { navigateToMembershipScreen(it) }) { Text(it) }
                        }

                        stickyHeader { Text("Navigate to WebView Login") }
                        // items(1) yields a single row, the way each lone control is placed under
                        // its sticky header in this list.
                        items(1) {
                            // Fetches AppInfo from Koin's root scope, builds the authentication
                            // URL for "login", then URL-encodes its string form with UTF-8 so
                            // characters such as / : ? & become percent escapes before it is
                            // passed to WebViewScreen.
                            Button(onClick = {
                                findNavController().navigateToScreen(ZrxMainDestination.WebViewScreen(URLEncoder.encode(buildAuthenticationURL(getKoin().scopeRegistry.rootScope.get<AppInfo>(), "login").toString(), StandardCharsets.UTF_8.toString())))
                            }) { Text("Go to Login") }
                        }

                        stickyHeader { Text("Subscription Settings") }
                        // Passes the injected interactor down so the composable stays a plain
                        // function with no Koin lookups of its own.
                        items(1) { SubscriptionSetting(superpowerInteractor) }

                        stickyHeader { Text("Options") }
                        // Unit, countdown and audio sections below all share the same
                        // SettingsInteractor instance.
                        items(1) { MetricSetting(settingsInteractor) }

                        stickyHeader { Text("Countdown Settings") }
                        items(1) { CountdownSettings(settingsInteractor) }

                        stickyHeader { Text("Audio Settings") }
                        items(1) { AudioSettings(settingsInteractor) }

                        stickyHeader { Text("Shorten unlock duration") }
                        items(1) {
                            // Reads the interactor's flow as Compose state; collection pauses
                            // while the lifecycle is below STARTED and the switch redraws whenever
                            // a new value is emitted.
                            val forceFastEpisodeUnlockDuration by superpowerInteractor.isForcingEpisodeUnlockDuration.collectAsStateWithLifecycle()

                            // The switch holds no local state: a toggle only calls the interactor,
                            // and the new position appears once the flow emits it, so the flow is
                            // the single source of truth for this setting.
                            SettingsSwitch(Modifier.padding(vertical = 8.dp), forceFastEpisodeUnlockDuration, "Reduced unlock timeout") {
                                superpowerInteractor.forceFastEpisodeUnlockDuration(it)
                            }
                        }

                        stickyHeader { Text("Current Endpoint") }
                        // Needs both dependencies because the stored endpoint name is read from
                        // preferences while saving goes through the interactor as well.
                        items(1) { EndpointSetting(superpowerInteractor = superpowerInteractor, zrxSharedPreferences = zrxSharedPreferences) }
                    }
                }
            }

        }
    }

    /**
     * The id is wrapped with the Nodes schema; NodesListsScreen receives null as its second
     * argument.
     */
    private fun navigateToNode(nodeId: String) {
        val identifier = Identifier.NcsDocument.fromZP(NcsSchema.Nodes, nodeId)
        findNavController().navigateToScreen(ZrxMainDestination.NodesListsScreen(identifier, null))
    }

    /**
     * Same pattern as navigateToNode, but with the Episode schema and the episode detail
     * destination.
     */
    private fun navigateToEpisode(episodeId: String) {
        val identifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, episodeId)
        findNavController().navigateToScreen(ZrxMainDestination.EpisodeDetailScreen(identifier))
    }

    /**
     * The brand string is forwarded unchanged as the destination argument.
     */
    private fun navigateToMembershipScreen(brand: String) {
        findNavController().navigateToScreen(ZrxMainDestination.MembershipScreen(brand))
    }

    companion object {
        /**
         * A plain mutable companion property, so there is one value per process shared by every
         * TestFragment and every SubscriptionSetting; it only seeds the switch's saveable state
         * and is rewritten on each toggle.
         */
        var IS_MOCKING_SUBSCRIPTIONS = false
    }
}
/**
 * Row whose switch alternates the forced memberships between the free pair and the VIP plus
 * subscriber pair.
 */
@Composable
fun SubscriptionSetting(superpowerInteractor: SuperpowerInteractor){
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.zrxOrange)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ){
        Text("Add VIP and Marvel Subscriptions")
        // rememberSaveable restores the value across configuration changes; on a fresh
        // composition, such as reopening the screen, the static flag supplies the start value, so
        // the switch shows the last toggled state instead of false.
        var isMockingSubscriptions by rememberSaveable { mutableStateOf(TestFragment.IS_MOCKING_SUBSCRIPTIONS) }
        // The change callback ignores the new checked value and instead inverts the remembered
        // one; for example, with the state false a tap forces VIP and subscriber memberships and
        // sets both flag and state to true.
        Switch(
            checked = isMockingSubscriptions,
            onCheckedChange = remember(superpowerInteractor, isMockingSubscriptions) { {
                // reverse the current value of mocking
                superpowerInteractor.forceMembership(
                    if (isMockingSubscriptions)
                        Memberships(FreeZombiesRunMembership(), FreeMarvelMoveMembership())
                    else
                        Memberships(VipZombiesRunMembership(), SubscriberMarvelMoveMembership())
                )
                // Set the shared static flag to the reverse of the switch's value first, then copy
                // it into the saveable state, so the flag, the switch and the memberships agree.
                TestFragment.IS_MOCKING_SUBSCRIPTIONS = !isMockingSubscriptions
                isMockingSubscriptions = TestFragment.IS_MOCKING_SUBSCRIPTIONS
            }} )
    }
}

/**
 * Two radio rows for kilometers and miles; which row is checked comes only from selectedUnit.
 */
@Composable
fun MetricSetting(
    settingsInteractor: SettingsInteractor
){
    Column(
        modifier = Modifier
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        val scope = rememberCoroutineScope()
        // Starts at KILOMETERS so a row is checked before the stored unit has loaded.
        var selectedUnit by rememberSaveable { mutableStateOf(DistanceUnit.KILOMETERS) }

        // The key true never changes, so the effect runs once each time this composable enters
        // composition and overwrites whatever rememberSaveable restored with the stored unit.
        LaunchedEffect(true){
            selectedUnit = settingsInteractor.getInterfaceSettings().distanceUnit
        }

        // Only a checked callback acts; a false callback changes nothing, so tapping the row that
        // is already selected leaves the selection as it is.
        RadioSelectionSection(
            id = 1,
            title = "Kilometers",
            enabled = selectedUnit == DistanceUnit.KILOMETERS,
            action = remember(scope, selectedUnit, settingsInteractor) { { checked, _ ->
                if(checked) {
                    // Local state changes before the save so the radio reflects the choice at
                    // once; the save runs in a scope tied to this composable and is cancelled if
                    // it leaves composition first.
                    selectedUnit = DistanceUnit.KILOMETERS
                    scope.launch {
                        saveMetricKilometers(
                            settingsInteractor = settingsInteractor
                        )
                    }
                }
            }}
        )
        RadioSelectionSection(
            id = 2,
            title = "Miles",
            enabled = selectedUnit == DistanceUnit.MILES,
            action = remember(scope, selectedUnit, settingsInteractor) { { checked, _ ->
                if(checked) {
                    // Same order as the kilometers row, but the store is written through the miles
                    // helper.
                    selectedUnit = DistanceUnit.MILES
                    scope.launch {
                        saveMetricMiles(
                            settingsInteractor = settingsInteractor
                        )
                    }
                }
            }}
        )
    }
}

/**
 * Row with the title taking the remaining width through weight(1f) and a radio at the end; each
 * change is forwarded with the caller's id so one action can tell rows apart.
 */
@Composable
fun RadioSelectionSection(
    id: Int,
    title: String,
    enabled: Boolean,
    action: (Boolean, Int) -> Unit
){
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.zrxOrange)
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f)
        )
        ZrxTheme.RadioButtonCheck(
            checked = enabled,
            onCheckedChange = remember(action, id) { { checked -> action(checked, id) } },
            checkedColor = Color.zrxGreenBright,
            uncheckedColor = Color.zrxGraySubtitle
        )
    }
}

/**
 * Slider row for the countdown length in whole seconds, shown beside a text label.
 */
@Composable
fun CountdownSettings(
    settingsInteractor: SettingsInteractor
){
    Row(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.zrxOrange)
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val scope = rememberCoroutineScope()
        // Starts at 0, so the label reads "0 sec" until the stored duration arrives.
        var countdownDuration by rememberSaveable { mutableStateOf(0) }
        LaunchedEffect(true){
            // inWholeSeconds truncates, so a stored 12.8 s duration shows and edits as 12.
            countdownDuration = settingsInteractor.getCountdownSettings().duration.inWholeSeconds.toInt()
        }

        Text("${countdownDuration} sec")

        // The 0 to 30 second range is continuous; onValueChange truncates each float, so 17.9
        // becomes 17, and the store is written only once per drag, when onValueChangeFinished
        // fires.
        ZrxTheme.Slider(
            value = countdownDuration.toFloat(),
            onValueChange = remember(countdownDuration) { { countdownDuration = it.toInt() } },
            valueRange = 0f..30f,
            onValueChangeFinished = remember(countdownDuration, scope, settingsInteractor) { {
                // Saves whatever countdownDuration holds when the drag ends, which is the last
                // truncated value.
                scope.launch {
                    saveCountdown(
                        countdownDuration = countdownDuration,
                        settingsInteractor = settingsInteractor
                    )
                }
            }}
        )
    }
}

/**
 * Six announcement switches, all shown as on until the stored settings load, and always saved
 * together as one record.
 */
@Composable
fun AudioSettings(
    settingsInteractor: SettingsInteractor
){
    Column(
        modifier = Modifier
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        val scope = rememberCoroutineScope()
        var speakOverallPace by rememberSaveable { mutableStateOf(true) }
        var speakOnHalfway by rememberSaveable { mutableStateOf(true) }
        var speakAfterDistanceUnitRun by rememberSaveable { mutableStateOf(true) }
        var speakRollingPace by rememberSaveable { mutableStateOf(true) }
        var speakOnItemPickup by rememberSaveable { mutableStateOf(true) }
        var speakRemainingProgress by rememberSaveable { mutableStateOf(true) }

        // Loads all six flags in one read so the switches update together.
        LaunchedEffect(true){
            settingsInteractor.getInGameNotificationsSettings().let {
                speakOverallPace = it.speakOverallPace
                speakOnHalfway = it.speakOnHalfway
                speakAfterDistanceUnitRun = it.speakAfterDistanceUnitRun
                speakRollingPace = it.speakRollingPace
                speakOnItemPickup = it.speakOnItemPickup
                speakRemainingProgress = it.speakRemainingProgress
            }
        }

        // Each handler sets its own flag first and then launches a save that passes all six
        // current values, so each tap rewrites the whole group from the switches rather than only
        // the one that changed.
        SettingsSwitch(
            value = speakOverallPace,
            title = "Overall Pace",
            onCheck = remember(
                    scope, settingsInteractor,
                    speakOverallPace, speakOnHalfway, speakAfterDistanceUnitRun,
                    speakRollingPace, speakOnItemPickup, speakRemainingProgress
            ) { { checked ->
                speakOverallPace = checked
                scope.launch {
                    saveAudioSettings(
                        speakOverallPace = speakOverallPace,
                        speakOnHalfway = speakOnHalfway,
                        speakAfterDistanceUnitRun = speakAfterDistanceUnitRun,
                        speakRollingPace = speakRollingPace,
                        speakOnItemPickup = speakOnItemPickup,
                        speakRemainingProgress = speakRemainingProgress,
                        settingsInteractor = settingsInteractor
                    )
                }
            }}
        )

        // Same set-then-save pattern as the overall pace switch, for the halfway flag.
        SettingsSwitch(
            value = speakOnHalfway,
            title = "Halfway",
            onCheck = remember(
                    scope, settingsInteractor,
                    speakOverallPace, speakOnHalfway, speakAfterDistanceUnitRun,
                    speakRollingPace, speakOnItemPickup, speakRemainingProgress
            ) { { checked ->
                speakOnHalfway = checked
                scope.launch {
                    saveAudioSettings(
                        speakOverallPace = speakOverallPace,
                        speakOnHalfway = speakOnHalfway,
                        speakAfterDistanceUnitRun = speakAfterDistanceUnitRun,
                        speakRollingPace = speakRollingPace,
                        speakOnItemPickup = speakOnItemPickup,
                        speakRemainingProgress = speakRemainingProgress,
                        settingsInteractor = settingsInteractor
                    )
                }
            }}
        )

        // Same pattern again; only the flag assigned before the save differs.
        SettingsSwitch(
            value = speakAfterDistanceUnitRun,
            title = "Every 1 unit",
            onCheck = remember(
                    scope, settingsInteractor,
                    speakOverallPace, speakOnHalfway, speakAfterDistanceUnitRun,
                    speakRollingPace, speakOnItemPickup, speakRemainingProgress
            ) { { checked ->
                speakAfterDistanceUnitRun = checked
                scope.launch {
                    saveAudioSettings(
                        speakOverallPace = speakOverallPace,
                        speakOnHalfway = speakOnHalfway,
                        speakAfterDistanceUnitRun = speakAfterDistanceUnitRun,
                        speakRollingPace = speakRollingPace,
                        speakOnItemPickup = speakOnItemPickup,
                        speakRemainingProgress = speakRemainingProgress,
                        settingsInteractor = settingsInteractor
                    )
                }
            }}
        )

        SettingsSwitch(
            value = speakRollingPace,
            title = "Rolling Pace",
            onCheck = remember(
                    scope, settingsInteractor,
                    speakOverallPace, speakOnHalfway, speakAfterDistanceUnitRun,
                    speakRollingPace, speakOnItemPickup, speakRemainingProgress
            ) { { checked ->
                speakRollingPace = checked
                scope.launch {
                    saveAudioSettings(
                        speakOverallPace = speakOverallPace,
                        speakOnHalfway = speakOnHalfway,
                        speakAfterDistanceUnitRun = speakAfterDistanceUnitRun,
                        speakRollingPace = speakRollingPace,
                        speakOnItemPickup = speakOnItemPickup,
                        speakRemainingProgress = speakRemainingProgress,
                        settingsInteractor = settingsInteractor
                    )
                }
            }}
        )

        SettingsSwitch(
            value = speakOnItemPickup,
            title = "Item Pickup",
            onCheck = remember(
                    scope, settingsInteractor,
                    speakOverallPace, speakOnHalfway, speakAfterDistanceUnitRun,
                    speakRollingPace, speakOnItemPickup, speakRemainingProgress
            ) { { checked ->
                speakOnItemPickup = checked
                scope.launch {
                    saveAudioSettings(
                        speakOverallPace = speakOverallPace,
                        speakOnHalfway = speakOnHalfway,
                        speakAfterDistanceUnitRun = speakAfterDistanceUnitRun,
                        speakRollingPace = speakRollingPace,
                        speakOnItemPickup = speakOnItemPickup,
                        speakRemainingProgress = speakRemainingProgress,
                        settingsInteractor = settingsInteractor
                    )
                }
            }}
        )

        // Last switch of the group; its save also sends the other five values as they currently
        // stand.
        SettingsSwitch(
            value = speakRemainingProgress,
            title = "Remaining Progress",
            onCheck = remember(
                    scope, settingsInteractor,
                    speakOverallPace, speakOnHalfway, speakAfterDistanceUnitRun,
                    speakRollingPace, speakOnItemPickup, speakRemainingProgress
            ) { { checked ->
                speakRemainingProgress = checked
                scope.launch {
                    saveAudioSettings(
                        speakOverallPace = speakOverallPace,
                        speakOnHalfway = speakOnHalfway,
                        speakAfterDistanceUnitRun = speakAfterDistanceUnitRun,
                        speakRollingPace = speakRollingPace,
                        speakOnItemPickup = speakOnItemPickup,
                        speakRemainingProgress = speakRemainingProgress,
                        settingsInteractor = settingsInteractor
                    )
                }
            }}
        )

    }
}

/**
 * Stateless switch row: it shows value and reports toggles, and the caller owns and updates the
 * state.
 */
@Composable
fun SettingsSwitch(
    modifier: Modifier = Modifier,
    value: Boolean,
    title: String,
    onCheck: (Boolean) -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(Color.zrxOrange)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ){
        Text(title)
        // The wrapper is rebuilt only when the caller passes a different onCheck, so the Switch
        // keeps a stable callback between recompositions.
        Switch(
            checked = value,
            onCheckedChange = remember(onCheck) { { onCheck(it) } }
        )
    }
}

/**
 * One radio row per NcsChannelType constant; choosing a row stores that endpoint and passes it to
 * the interactor.
 */
@Composable
fun EndpointSetting(
    modifier: Modifier = Modifier,
    superpowerInteractor: SuperpowerInteractor,
    zrxSharedPreferences: ZrxSharedPreferences
){
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .padding(vertical = 8.dp)
    ) {
        val scope = rememberCoroutineScope()
        // LIVE is shown until the stored preference has been read.
        var selectedOption by rememberSaveable { mutableStateOf(NcsChannelType.LIVE) }
        // Remembered with no keys, so the same function object is passed to every save and serves
        // as a stable remember key for the row actions.
        val ncsChannelEndpoints = remember { { ncsChannelType: NcsChannelType -> ncsChannelType.endpoint } }

        // A stored string is parsed with valueOf, which needs an exact constant name and throws
        // IllegalArgumentException otherwise; with nothing stored, SAMPLE is chosen, so the
        // selection can move from LIVE to SAMPLE once the read finishes.
        LaunchedEffect(true){
            zrxSharedPreferences.getString(ZrxSharedPreferencesKey.NCS_ENDPOINT)?.let {
                selectedOption = NcsChannelType.valueOf(it)
            } ?: run {
                selectedOption = NcsChannelType.SAMPLE
            }
        }

        // Rows follow the enum's declaration order, and each title is the constant's name in upper
        // case.
        NcsChannelType.values().forEach { option ->
            val endpoint = option.name.uppercase()

            RadioSelectionSection(
                id = 1,
                title = endpoint,
                enabled = selectedOption == option,
                action = remember(option, scope, selectedOption, superpowerInteractor, ncsChannelEndpoints, zrxSharedPreferences){ { checked, _ ->
                    if(checked) {
                        // Selection updates first, then the save gets the row's own option rather
                        // than the state variable.
                        selectedOption = option
                        scope.launch {
                            saveEndpoint(
                                selectedOption = option,
                                superpowerInteractor = superpowerInteractor,
                                ncsChannelEndpoints = ncsChannelEndpoints,
                                preferences = zrxSharedPreferences
                            )
                        }
                    }
                }}
            )
        }
    }
}

/**
 * Thin private adapters that give each composable one named suspend call and forward to the shared
 * save functions.
 */
private suspend fun saveMetricKilometers(settingsInteractor: SettingsInteractor) = saveMetricSettings(settingsInteractor)
private suspend fun saveMetricMiles(settingsInteractor: SettingsInteractor) = setMilesInterfaceSettings(settingsInteractor)
/**
 * Wraps the Int in a new MutableState because the target takes a state holder; nothing else keeps
 * that holder, so writes to it never reach the slider's state.
 */
private suspend fun saveCountdown(countdownDuration: Int, settingsInteractor: SettingsInteractor) =
    saveCountdownSliderValue(settingsInteractor, mutableStateOf(countdownDuration))
private suspend fun saveAudioSettings(
    speakOverallPace: Boolean, speakOnHalfway: Boolean,
    speakAfterDistanceUnitRun: Boolean, speakRollingPace: Boolean,
    speakOnItemPickup: Boolean, speakRemainingProgress: Boolean, settingsInteractor: SettingsInteractor) {
    // Reads the current notification record and replaces only the six speak fields through copy,
    // leaving any other fields as they were.
    settingsInteractor.updateInGameNotificationsSettings {
        it.copy(
            speakOverallPace = speakOverallPace, speakOnHalfway = speakOnHalfway,
            speakAfterDistanceUnitRun = speakAfterDistanceUnitRun, speakRollingPace = speakRollingPace,
            speakOnItemPickup = speakOnItemPickup, speakRemainingProgress = speakRemainingProgress
        )
    }
}
/**
 * Forwards to endpointSettingSave, only changing the argument order.
 */
private suspend fun saveEndpoint(selectedOption: NcsChannelType,
                                 superpowerInteractor: SuperpowerInteractor,
                                 ncsChannelEndpoints: (NcsChannelType) -> NcsEndpoint,
                                 preferences: ZrxSharedPreferences) =
    endpointSettingSave(superpowerInteractor, ncsChannelEndpoints, selectedOption, preferences)
