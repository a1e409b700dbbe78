package com.dalralix.zombiesrunclient.testScreen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.fragment.findNavController
import com.dalralix.gumyocho.logic.interactors.SuperpowerInteractor
import com.dalralix.gumyocho.models.AppInfo
import com.dalralix.gumyocho.models.content.Identifier
import com.dalralix.gumyocho.models.content.NcsSchema
import com.dalralix.gumyocho.playerdata.interactors.SettingsInteractor
import com.dalralix.models.ZrxMainDestination
import com.dalralix.models.ZrxSharedPreferences
import com.dalralix.models.utils.buildAuthenticationURL
import com.dalralix.models.utils.navigateToScreen
import com.dalralix.uitheme.Theme
import com.dalralix.uitheme.ZrxTheme
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Screen of shortcuts: each button jumps straight to a destination or edits a setting.
 */
class TestFragment : Fragment(), KoinComponent {

    /**
     * Koin's inject is lazy, so each dependency is resolved on first access rather than when the
     * fragment is constructed.
     */
    private val superpowerInteractor by inject<SuperpowerInteractor>()
    private val settingsInteractor by inject<SettingsInteractor>()
    private val zrxSharedPreferences by inject<ZrxSharedPreferences>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {

            // Ties the composition to the fragment's view lifecycle, so it is disposed in
            // onDestroyView and not kept alive while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                ZrxTheme.Theme {
                    LazyColumn(
                        modifier = Modifier.padding(top = 50.dp, start = 20.dp, end = 20.dp),
                        contentPadding = PaddingValues(bottom = 200.dp)
                    ) {
                        // Sticky headers stay pinned at the top while their section scrolls
                        // beneath them.
                        stickyHeader { Text("Navigate to an Episode") }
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
                        items(listOf("dinosaur-dash", "mm-dr-strange", "mm-hulkville", "abel-township-saga")) {
                            Button(onClick = { navigateToNode(it) }) { Text(it) }
                        }
                        stickyHeader { Text("Navigate to Membership screen") }
                        items(listOf("ABELTOWN", "MARVEL")) {
                            Button(onClick = { navigateToMembershipScreen(it) }) { Text(it) }
                        }

                        stickyHeader { Text("Navigate to WebView Login") }
                        // A single item gives this section one row under its header.
                        items(1) {
                            // AppInfo is fetched from the root Koin scope at click time. The login
                            // URL is form-encoded as UTF-8, which turns characters such as ':',
                            // '/' and '?' into %-escapes before it becomes a destination argument.
                            Button(onClick = {
                                findNavController().navigateToScreen(ZrxMainDestination.WebViewScreen(URLEncoder.encode(getKoin().scopeRegistry.rootScope.get<AppInfo>().buildAuthenticationURL("login").toString(), StandardCharsets.UTF_8.toString())))
                            }) { Text("Go to Login") }
                        }

                        stickyHeader { Text("Subscription Settings") }
                        items(1) { SubscriptionSetting(superpowerInteractor) }

                        stickyHeader { Text("Options") }
                        items(1) { MetricSetting(settingsInteractor) }

                        stickyHeader { Text("Countdown Settings") }
                        items(1) { CountdownSettings(settingsInteractor) }

                        stickyHeader { Text("Audio Settings") }
                        items(1) { AudioSettings(settingsInteractor) }

                        stickyHeader { Text("Shorten unlock duration") }
                        items(1) {
                            // The collection pauses below STARTED, and the switch always shows the
                            // interactor's current value.
                            val forceFastEpisodeUnlockDuration by superpowerInteractor.isForcingEpisodeUnlockDuration.collectAsStateWithLifecycle()

                            // The toggle writes only to the interactor and holds no local state;
                            // the switch updates when the flow emits.
                            SettingsSwitch(Modifier.padding(vertical = 8.dp), forceFastEpisodeUnlockDuration, "Reduced unlock timeout") {
                                superpowerInteractor.forceFastEpisodeUnlockDuration(it)
                            }
                        }

                        stickyHeader { Text("Current Endpoint") }
                        items(1) { EndpointSetting(superpowerInteractor = superpowerInteractor, zrxSharedPreferences = zrxSharedPreferences) }
                    }
                }
            }

        }
    }

    private fun navigateToNode(nodeId: String) {
        // The same id string resolves to a different document under each schema, so Nodes here and
        // Episode below are not interchangeable.
        val identifier = Identifier.NcsDocument.fromZP(NcsSchema.Nodes, nodeId)
        findNavController().navigateToScreen(ZrxMainDestination.NodesListsScreen(identifier, null))
    }

    private fun navigateToEpisode(episodeId: String) {
        val identifier = Identifier.NcsDocument.fromZP(NcsSchema.Episode, episodeId)
        findNavController().navigateToScreen(ZrxMainDestination.EpisodeDetailScreen(identifier))
    }

    private fun navigateToMembershipScreen(brand: String) {
        findNavController().navigateToScreen(ZrxMainDestination.MembershipScreen(brand))
    }

    companion object {
        /**
         * Process-wide and not persisted, so it returns to false whenever the process restarts.
         */
        var IS_MOCKING_SUBSCRIPTIONS = false
    }
}
