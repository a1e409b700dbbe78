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
     * Switch on with an empty option list. switchToggle is a no-op, so the switch keeps the state
     * given here.
     */
    internal val `lambda$1150165229`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.EpisodeDetailSettingsOptionsHeader(modifier = Modifier.padding(it),
            switchState = true,
            stringRes = R.string.global_tracking,
            icon = R.drawable.icon_tracking,
            promoMessage = R.string.setting_tracking_promo_message,
            options = emptyList(),
            switchToggle = {})
    }

    /**
     * Passes a null switch state together with the mock options, covering the nullable case that
     * the true-state variant above does not.
     */
    internal val `lambda$-836256606`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.EpisodeDetailSettingsOptionsHeader(modifier = Modifier.padding(it),
            switchState = null,
            stringRes = R.string.global_tracking,
            icon = R.drawable.icon_tracking,
            promoMessage = R.string.setting_tracking_promo_message,
            options = getEpisodeSettingsOptionsDataMock(),
            switchToggle = {})

    }

    /**
     * Identical to the next lambda. The two serve as the DISTANCE and TIME tab bodies below.
     */
    internal val `lambda$1754420737`: @Composable () -> Unit = {
        ZrxTheme.ProcessSettingOptions(switchState = true,
            promoMessage = R.string.setting_tracking_promo_message,
            options = getEpisodeSettingsOptionsDataMock())
    }

    internal val `lambda$-1669724960`: @Composable () -> Unit = {
        ZrxTheme.ProcessSettingOptions(switchState = true,
            promoMessage = R.string.setting_tracking_promo_message,
            options = getEpisodeSettingsOptionsDataMock())
    }

    /**
     * Both tabs reuse the same mock options, so they show identical content. tabIndex is fixed at
     * 0 and tabSelect ignores clicks, so DISTANCE stays selected.
     */
    internal val `lambda$1132774923`: @Composable (PaddingValues) -> Unit = {
        val tabs: List<CustomDataTab> = listOf(CustomDataTab(title = "DISTANCE",
            tabData = `lambda$1754420737`),
            CustomDataTab(title = "TIME",
                tabData = `lambda$-1669724960`))
        ZrxTheme.EpisodeDetailSettingsOptionsHeaderTabbed(modifier = Modifier.padding(it),
            stringRes = R.string.global_tracking,
            icon = R.drawable.icon_tracking,
            tabIndex = 0,
            tabs = tabs,
            tabSelect = {})
    }

    /**
     * Differs from the next lambda only in the switch state: false here, true there.
     */
    internal val `lambda$-1567930666`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.ProcessSettingOptions(Modifier.padding(it),
            false,
            R.string.setting_tracking_promo_message,
            getEpisodeSettingsOptionsDataMock())
    }

    internal val `lambda$-569581367`: @Composable (PaddingValues) -> Unit = {
        ZrxTheme.ProcessSettingOptions(Modifier.padding(it),
            true,
            R.string.setting_tracking_promo_message,
            getEpisodeSettingsOptionsDataMock())
    }

    /**
     * Each wrapper hands the Scaffold's content padding to its inner lambda, which applies it
     * through Modifier.padding so the content is inset by that padding.
     */
    internal val `lambda$884848943`: @Composable () -> Unit = { androidx.compose.material.Scaffold { `lambda$1150165229`.invoke(it) } }

    internal val `lambda$-85724444`: @Composable () -> Unit = { androidx.compose.material.Scaffold { `lambda$-836256606`.invoke(it) } }

    internal val `lambda$1161156248`: @Composable () -> Unit = { androidx.compose.material.Scaffold { `lambda$-1567930666`.invoke(it) } }

    internal val `lambda$-204451641`: @Composable () -> Unit = { androidx.compose.material.Scaffold { `lambda$-569581367`.invoke(it) } }

    internal val `lambda$-439718579`: @Composable () -> Unit = { androidx.compose.material.Scaffold { `lambda$1132774923`.invoke(it) } }
}
