/*
 * Shows the support screen and turns store state into a mail request for the caller. The screen
 * collects the view model's state and shows its info strings in a SupportView under a static
 * header. The mail button only sends MailButtonClicked to the store. The caller's
 * mailButtonClicked callback runs only from the effect below, when state carries
 * mailDestinationInfo.
 */
package com.dalralix.more.support

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalralix.gumyocho.content.interactors.gateAssetStr
import com.dalralix.uitheme.SupportView
import com.dalralix.uitheme.ZrxTheme
import com.dalralix.uitheme.toolbar.CustomStaticHeader
import com.dalralix.uitheme.toolbar.HeaderHeights
import com.selbevo.uitheme.R
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun SupportScreen(
    values: PaddingValues = PaddingValues(0.dp),
    model: SupportViewModel = koinViewModel(),
    mailButtonClicked: (mail: String, subject: String, body: String) -> Unit,
    onNavigateBack: () -> Unit,
) {

    // Collection is tied to the lifecycle, so the store's state is not followed while the screen
    // is stopped.
    val state = model.state.collectAsStateWithLifecycle()

    // A pending mail request is handed to the caller, then the store is told it was handled
    val mailDestinationInfo = state.value.mailDestinationInfo
    // The callback runs in an effect keyed on mailDestinationInfo, so recomposition does not fire it
    // again while mailDestinationInfo stays non-null.
    if (mailDestinationInfo != null) {
        LaunchedEffect(mailDestinationInfo) {
            mailButtonClicked(
                mailDestinationInfo.email,
                mailDestinationInfo.subject,
                mailDestinationInfo.body
            )
            // Sent only after the caller has received email, subject and body, so the store learns
            // the request was handled.
            model.store.send(SupportAction.Navigated)
        }
    }

    CustomStaticHeader(
        onNavigateBack, HeaderHeights.CUSTOM, title = stringResource(R.string.help_support)
    ) {
        // Any info not yet filled in by the store is null and is passed as an empty string.
        ZrxTheme.SupportView(
            modifier = it.padding(values),
            appInfo = state.value.appInfo ?: "",
            deviceInfo = state.value.deviceInfo ?: "",
            zombielinkInfo = state.value.zombielinkInfo ?: "",
            subscriptionInfo = state.value.subscriptionInfo ?: "",
            api = state.value.api ?: "",
            contentDescription = gateAssetStr,
            onMailButtonClicked = {
                model.store.send(SupportAction.MailButtonClicked)
            })
    }
}
