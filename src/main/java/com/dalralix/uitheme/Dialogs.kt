/*
 * Defines three Compose dialogs with the app's dark and light surfaces: a conflict prompt with up
 * to two optional choices, a notice that a download has finished with a tappable install action,
 * and a scrollable details sheet with a close icon. Each wraps a Column in a Compose Dialog, which
 * stays on screen while it is composed. Every dismiss or action callback is only reported to the
 * caller, who must stop composing the dialog to close it.
 */
package com.dalralix.uitheme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.selbevo.uitheme.R

@Composable
fun ZrxTheme.AlertConflictDialog(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    onDismissRequest: (() -> Unit)?,
    onKeepRemoteButtonText: String?,
    onKeepRemoteButtonClick: (() -> Unit)?,
    onKeepLocalButtonText: String?,
    onKeepLocalButtonClick: (() -> Unit)?,
) {
    // A null onDismissRequest makes back presses and outside taps do nothing, so the dialog can
    // then only close through a caller reacting to a button.
    Dialog(onDismissRequest = { onDismissRequest?.invoke() }) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.ZrxDarkCharcoal)
                .padding(16.dp),
        ) {
            Text(
                text = title,
                color = Color.ZrxWhite,
                style = MaterialTheme.typography.zrxEpisodeTitle,
            )

            Spacer(
                modifier = Modifier.height(16.dp),
            )

            Text(
                text = description,
                color = Color.ZrxWhite,
                style = MaterialTheme.typography.zrxSubtitle,
            )

            Spacer(
                modifier = Modifier.height(24.dp),
            )

            // A button is drawn only when both its text and its handler are non-null; if only one
            // is given, that choice is silently omitted.
            if (onKeepRemoteButtonClick != null && onKeepRemoteButtonText != null) {
                ButtonBlue(onClick = { onKeepRemoteButtonClick() }, text = onKeepRemoteButtonText)
            }

            // This 4dp gap is always composed, even when one or both buttons are hidden.
            Spacer(
                modifier = Modifier.height(4.dp),
            )

            if (onKeepLocalButtonClick != null && onKeepLocalButtonText != null) {
                ButtonBlue(onClick = { onKeepLocalButtonClick() }, text = onKeepLocalButtonText)
            }
        }
    }
}

@Composable
fun ZrxTheme.DownloadCompletedDialog(
    modifier: Modifier = Modifier,
    installAction: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Tapping outside or pressing back calls onDismissRequest, but the install action below does
    // not, so the caller decides whether installing also closes the dialog.
    Dialog(onDismissRequest = onDismissRequest) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.ZrxDarkCharcoal)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.home_update_download_message),
                color = Color.ZrxWhite,
                style = MaterialTheme.typography.zrxMainContent,
            )

            Spacer(
                modifier = Modifier.height(24.dp),
            )

            // clickable comes before padding, so the 16dp bottom padding is part of the tap
            // target.
            Text(
                modifier = Modifier
                    .clickable(onClick = installAction)
                    .padding(bottom = 16.dp),
                text = stringResource(R.string.home_update_download_action),
                color = Color.ZrxSupplyOrange,
                style = MaterialTheme.typography.zrxActivityListTitle,
            )
        }
    }
}


@Composable
fun DetailsDialog(
    detailsText: String,
    detailsTitle: String,
    onDismissRequest: () -> Unit,
) {
    // usePlatformDefaultWidth = false drops the platform's default dialog width limit, so the
    // Column sizes itself from its content and constraints.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, usePlatformDefaultWidth = false)
    ) {
        // The outer bottom padding sits before clip and background, leaving a transparent 16dp gap
        // below the white card; verticalScroll comes last, so long text scrolls inside the 20dp
        // side padding.
        Column(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color.ZrxWhite)
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Tapping this icon calls the same onDismissRequest as back press and outside taps, so
            // all three close paths share one handler.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 16.dp)
                    .clickable(onClick = onDismissRequest)
                    .clip(RoundedCornerShape(16.dp))
                    .size(24.dp),
                tint = Color.ZrxNearBlack,
            )
            Text(
                text = detailsTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                color = Color.ZrxNearBlack,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.zrxEpisodeTitle,
            )
            Text(
                text = detailsText,
                modifier = Modifier.padding(bottom = 16.dp),
                color = Color.ZrxNearBlack,
            )
        }
    }
}


@Composable
private fun AlertConflictDialogPreview() {
    // Composes only the theme wrapper; no dialog is placed inside it.
    ZrxTheme.Theme {
    }
}
