/*
 * Renders a support screen as a centered column of three parts: a settings group of five labelled
 * info rows, a blue button that forwards clicks to the caller, and a logo icon. The logo holds a
 * local boolean flag; a long press sets it, which shows a details dialog, and dismissing the
 * dialog clears it. The preview renders the screen with sample strings.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dalralix.uitheme.more.SettingsGroup
import com.dalralix.uitheme.more.SimpleInfoData
import com.dalralix.uitheme.toolbar.deviceBottomNavigationHeight
import com.selbevo.uitheme.R

/**
 * Declared as an extension on ZrxTheme, so it is called with that receiver, as in
 * ZrxTheme.SupportView(...) in the preview.
 */
@Composable
fun ZrxTheme.SupportView(
    modifier: Modifier = Modifier,
    appInfo: String,
    deviceInfo: String,
    zombielinkInfo: String,
    subscriptionInfo: String,
    api: String,
    contentDescription: String,
    onMailButtonClicked: () -> Unit,
) {
    // The caller's modifier comes first, then a bottom padding from deviceBottomNavigationHeight()
    // and a fixed 16dp top padding.
    Column(
        modifier = modifier
            .padding(bottom = deviceBottomNavigationHeight(), top = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Rows show in list order: app version, device, zrx_title, subscription, then a row whose
        // label is the literal "API" rather than a string resource.
        ZrxTheme.SettingsGroup(
            settingsOptions = listOf(
                SimpleInfoData(
                    title = stringResource(R.string.support_appVersion),
                    info = appInfo
                ),
                SimpleInfoData(
                    title = stringResource(R.string.support_device),
                    info = deviceInfo
                ),
                SimpleInfoData(
                    title = stringResource(id = R.string.zrx_title),
                    info = zombielinkInfo
                ),
                SimpleInfoData(
                    title = stringResource(R.string.support_subscription),
                    info = subscriptionInfo
                ),
                SimpleInfoData(
                    title = "API",
                    info = api
                )
            )
        )

        val submitAction = stringResource(R.string.support_submitAction)

        // The click is passed straight to onMailButtonClicked; this view does nothing else with
        // it.
        ButtonBlue(
            onClick = onMailButtonClicked,
            modifier = Modifier.padding(
                top = 16.dp
            ),
            text = submitAction
        )
        // The same contentDescription is used as the icon's accessibility label and as the
        // dialog's body text.
        ZrxIcon(contentDescription)
    }
}

@Composable
fun ZrxIcon(
    contentDescription: String
) {
    // remember keeps the flag across recompositions but not across configuration changes.
    val details = remember { mutableStateOf(false) }
    // Given explicitly because combinedClickable's indication parameter is set to null, which
    // turns off the press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters: the clickable, clipped area is the 128dp-wide box, and the trailing
    // 16dp padding insets the drawn logo inside it.
    Icon(
        painter = painterResource(id = R.drawable.zrx_logo),
        contentDescription = contentDescription,
        modifier = Modifier
            .padding(top = 16.dp)
            .width(128.dp)
            .clip(RoundedCornerShape(16.dp))
            .combinedClickable(
                interactionSource = interactionSource,
                indication = null, // disable the ripple effect for combinedClickable
                onLongClick = { details.value = true },
                onClick = {}
            )
            .padding(16.dp),
        tint = Color.zrxNearBlack
    )

   // The dialog is composed only while the flag is true; onDismissRequest resets it, so the dialog
   // leaves on the next recomposition.
   if (details.value) {
       DetailsDialog(
           detailsText = contentDescription,
           detailsTitle = "Crew",
           onDismissRequest = { details.value = false }
       )
   }
}

@Composable
@Preview
fun SupportViewPreview() {
    ZrxTheme.SupportView(
        appInfo = "12.0.0. (1230)",
        deviceInfo = "Device Info",
        zombielinkInfo = "Zombielink Info",
        subscriptionInfo = "Subscription Info",
        api = "API",
        contentDescription = "contentDescription",
        onMailButtonClicked = { }
    )
}
