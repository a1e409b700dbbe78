/*
 * Holds ready-made composable lambdas with fixed sample arguments, grouped by the screen they
 * draw. Each group pairs a content lambda, which takes the PaddingValues that Scaffold supplies
 * and applies it through Modifier.padding, with a screen lambda that hands that content to a
 * Scaffold. The screen lambdas read their content fields, so those fields are declared first in
 * each group. Every callback argument is an empty lambda, so user actions in these screens do
 * nothing.
 */
package com.dalralix.uitheme.more

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dalralix.models.HealthConnectAvailability
import com.dalralix.uitheme.ZrxTheme

object ComposableSingletons {
    object SettingsOptionsKt {
        @JvmField
        val settingsContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
            ZrxTheme.SettingsGroup(
                Modifier.padding(contentPadding),
                "App volume",
                settingsOptionsDataMock,
                "For supported episodes only",
            )
        }

        /**
         * Only the content slot is set, so no bars take space, and whatever padding Scaffold
         * computes is passed to settingsContent as contentPadding.
         */
        @JvmField
        val settingsScreen: @Composable () -> Unit = {
            Scaffold(
                content = settingsContent,
            )
        }
    }

    object ZrxAccountKt {
        /**
         * Passes a fixed name, a false flag and four no-op callbacks, so this account view always
         * renders the same state.
         */
        @JvmField
        val signedInContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
            ZrxTheme.ZrxSignedInAccount(
                Modifier.padding(contentPadding),
                "Sam",
                false,
                {},
                {},
                {},
                {},
            )
        }

        @JvmField
        val signedInScreen: @Composable () -> Unit = {
            Scaffold(
                content = signedInContent,
            )
        }

        /**
         * The signed-out variant takes no name or flag, only three no-op callbacks.
         */
        @JvmField
        val signedOutContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
            ZrxTheme.ZrxSignedOutAccount(
                Modifier.padding(contentPadding),
                {},
                {},
                {},
            )
        }

        @JvmField
        val signedOutScreen: @Composable () -> Unit = {
            Scaffold(
                content = signedOutContent,
            )
        }

        /**
         * The login warning takes two callbacks, both no-ops here.
         */
        @JvmField
        val loginWarningContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
            ZrxTheme.LoginWarning(
                Modifier.padding(contentPadding),
                {},
                {},
            )
        }

        @JvmField
        val loginWarningScreen: @Composable () -> Unit = {
            Scaffold(
                content = loginWarningContent,
            )
        }
    }

    object HealthConnectViewKt {
        /**
         * The three content lambdas in this group differ only in the HealthConnectAvailability
         * value. All of them pass an empty set, false and three no-op callbacks, so each one shows
         * just the branch for its availability.
         */
        @JvmField
        val installedContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
            ZrxTheme.HealthConnectView(
                Modifier.padding(contentPadding),
                HealthConnectAvailability.INSTALLED,
                emptySet(),
                false,
                {},
                {},
                {},
            )
        }

        @JvmField
        val installedScreen: @Composable () -> Unit = {
            Scaffold(
                content = installedContent,
            )
        }

        @JvmField
        val notInstalledContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
            ZrxTheme.HealthConnectView(
                Modifier.padding(contentPadding),
                HealthConnectAvailability.NOT_INSTALLED,
                emptySet(),
                false,
                {},
                {},
                {},
            )
        }

        @JvmField
        val notInstalledScreen: @Composable () -> Unit = {
            Scaffold(
                content = notInstalledContent,
            )
        }

        @JvmField
        val notSupportedContent: @Composable (PaddingValues) -> Unit = { contentPadding ->
            ZrxTheme.HealthConnectView(
                Modifier.padding(contentPadding),
                HealthConnectAvailability.NOT_SUPPORTED,
                emptySet(),
                false,
                {},
                {},
                {},
            )
        }

        @JvmField
        val notSupportedScreen: @Composable () -> Unit = {
            Scaffold(
                content = notSupportedContent,
            )
        }
    }
}
