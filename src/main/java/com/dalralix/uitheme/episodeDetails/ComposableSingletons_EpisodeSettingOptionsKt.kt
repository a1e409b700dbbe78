/*
 * Holds composable lambdas that render the tracking settings header and option list through
 * ZrxTheme with fixed arguments. Each content lambda takes PaddingValues and applies them as
 * padding. Each preview lambda wraps one content lambda in a Material Scaffold, which supplies
 * that padding.
 */
package com.dalralix.uitheme.episodeDetails

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalralix.uitheme.CustomDataTab
import com.dalralix.uitheme.ZrxTheme
import com.selbevo.uitheme.R

// Sample composable content built on the mock setting options.
object `ComposableSingletons$EpisodeSettingOptionsKt` {
    /**
     * Passes a definite switch state of true but an empty options list, so only the header itself
     * has data to show.
     */
    internal val trackingHeaderContent: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.EpisodeDetailSettingsOptionsHeader(modifier = Modifier.padding(it),
            switchState = true,
            stringRes = R.string.global_tracking,
            icon = R.drawable.icon_tracking,
            promoMessage = R.string.setting_tracking_promo_message,
            options = emptyList(),
            switchToggle = {})
    }

    /**
     * The only lambda here that passes null for switchState, paired with the mock options.
     */
    internal val trackingHeaderNoSwitchStateContent: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.EpisodeDetailSettingsOptionsHeader(modifier = Modifier.padding(it),
            switchState = null,
            stringRes = R.string.global_tracking,
            icon = R.drawable.icon_tracking,
            promoMessage = R.string.setting_tracking_promo_message,
            options = getEpisodeSettingsOptionsDataMock(),
            switchToggle = {})

    }

    /**
     * Serves as the body of the DISTANCE tab in tabbedTrackingHeaderContent; it takes no padding
     * because the tabbed header places it.
     */
    internal val distanceTabContent: @Composable () -> Unit = {
        ZrxTheme.ProcessSettingOptions(switchState = true,
            promoMessage = R.string.setting_tracking_promo_message,
            options = getEpisodeSettingsOptionsDataMock())
    }

    /**
     * Uses the same arguments as distanceTabContent, so the TIME tab differs only by its title.
     */
    internal val timeTabContent: @Composable () -> Unit = {
        ZrxTheme.ProcessSettingOptions(switchState = true,
            promoMessage = R.string.setting_tracking_promo_message,
            options = getEpisodeSettingsOptionsDataMock())
    }

    /**
     * The tab list is rebuilt on every composition. tabIndex is fixed at 0 and tabSelect ignores
     * clicks, so the selection stays on the first entry, DISTANCE.
     */
    internal val tabbedTrackingHeaderContent: @Composable (PaddingValues) -> Unit = {
        val tabs: List<CustomDataTab> = listOf(CustomDataTab(title = "DISTANCE",
            tabData = distanceTabContent),
            CustomDataTab(title = "TIME",
                tabData = timeTabContent))
        ZrxTheme.EpisodeDetailSettingsOptionsHeaderTabbed(modifier = Modifier.padding(it),
            stringRes = R.string.global_tracking,
            icon = R.drawable.icon_tracking,
            tabIndex = 0,
            tabs = tabs,
            tabSelect = {})
    }

    /**
     * Arguments are positional: modifier, switchState false, promo message, options. It differs
     * from switchedOnOptionsContent only in that flag.
     */
    internal val switchedOffOptionsContent: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.ProcessSettingOptions(Modifier.padding(it),
            false,
            R.string.setting_tracking_promo_message,
            getEpisodeSettingsOptionsDataMock())
    }

    internal val switchedOnOptionsContent: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.ProcessSettingOptions(Modifier.padding(it),
            true,
            R.string.setting_tracking_promo_message,
            getEpisodeSettingsOptionsDataMock())
    }

    /**
     * Scaffold hands its inner padding to the content lambda as it.
     */
    internal val trackingHeaderPreview: @Composable () -> Unit = { androidx.compose.material.Scaffold { trackingHeaderContent.invoke(it) } }

    /**
     * Shows the null switch state variant inside a Scaffold.
     */
    internal val trackingHeaderNoSwitchStatePreview: @Composable () -> Unit = { androidx.compose.material.Scaffold { trackingHeaderNoSwitchStateContent.invoke(it) } }

    /**
     * Shows the options with the switch off.
     */
    internal val switchedOffOptionsPreview: @Composable () -> Unit = { androidx.compose.material.Scaffold { switchedOffOptionsContent.invoke(it) } }

    /**
     * Shows the options with the switch on.
     */
    internal val switchedOnOptionsPreview: @Composable () -> Unit = { androidx.compose.material.Scaffold { switchedOnOptionsContent.invoke(it) } }

    /**
     * Shows the tabbed header with DISTANCE selected.
     */
    internal val tabbedTrackingHeaderPreview: @Composable () -> Unit = { androidx.compose.material.Scaffold { tabbedTrackingHeaderContent.invoke(it) } }
}
