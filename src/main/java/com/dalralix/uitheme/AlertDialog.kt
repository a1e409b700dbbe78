package com.dalralix.uitheme

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.selbevo.uitheme.R

/**
 * An [androidx.compose.material.AlertDialog] with the Zrx color scheme
 * @param modifier Modifier for the Dialog
 * @param title Title of the Dialog
 * @param description Text in the center of the Dialog
 * @param onDismissRequest Callback when the Dialog gets dismissed
 * @param confirmButtonText Text of the "OK" button
 * @param onConfirmButtonClick Callback when the "OK" button was clicked
 * @param dismissButtonText Text of the "Dismiss" button
 * @param onDismissButtonClick Callback when the "Dismiss" button was clicked
 * @param errorMessage Optional error message displayed under the [description]
 */
@Composable
fun ZrxTheme.AlertDialog(
    modifier: Modifier = Modifier,
    @StringRes title: Int?,
    @StringRes description: Int,
    onDismissRequest: (() -> Unit)?,
    @StringRes confirmButtonText: Int?,
    onConfirmButtonClick: (() -> Unit)?,
    @StringRes dismissButtonText: Int?,
    onDismissButtonClick: (() -> Unit)?,
    @StringRes errorMessage: Int? = null
) {
    // stringResource is composable, so ids are resolved here before delegating to the String
    // overload. A null id stays null, which drops that title, button or error line.
    AlertDialog(
        modifier = modifier,
        title = title?.let { stringResource(it) },
        description = stringResource(description),
        onDismissRequest = onDismissRequest,
        confirmButtonText = confirmButtonText?.let { stringResource(it) },
        onConfirmButtonClick = onConfirmButtonClick,
        dismissButtonText = dismissButtonText?.let { stringResource(it) },
        onDismissButtonClick = onDismissButtonClick,
        errorMessage = errorMessage?.let { stringResource(it) }
    )
}

/**
 * An [androidx.compose.material.AlertDialog] with the Zrx color scheme
 * @param modifier Modifier for the Dialog
 * @param title Title of the Dialog
 * @param description Text in the center of the Dialog
 * @param onDismissRequest Callback when the Dialog gets dismissed
 * @param confirmButtonText Text of the "OK" button
 * @param onConfirmButtonClick Callback when the "OK" button was clicked
 * @param dismissButtonText Text of the "Dismiss" button
 * @param onDismissButtonClick Callback when the "Dismiss" button was clicked
 * @param errorMessage Optional error message displayed under the [description]
 */
@Composable
fun ZrxTheme.AlertDialog(
    modifier: Modifier = Modifier,
    title: String?,
    description: String,
    onDismissRequest: (() -> Unit)?,
    confirmButtonText: String?,
    onConfirmButtonClick: (() -> Unit)?,
    dismissButtonText: String?,
    onDismissButtonClick: (() -> Unit)?,
    errorMessage: String? = null
) {
    // Material needs a non-null dismiss lambda, so a null onDismissRequest turns back presses and
    // outside taps into no-ops and the dialog stays until the caller stops composing it.
    // usePlatformDefaultWidth = false lets fillMaxWidth span the screen; a caller padding of 10dp
    // plus the inner 10dp gives a 20dp inset per side.
    AlertDialog(
        onDismissRequest = { onDismissRequest?.invoke() },
        confirmButton = {
            if (onConfirmButtonClick != null && confirmButtonText != null) {
                // The confirm button appears only when both its text and callback are non-null;
                // otherwise the required slot stays empty.
                ButtonBlue(
                    onClick = { onConfirmButtonClick.invoke() },
                    text = confirmButtonText
                )
            }
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(10.dp)
            .wrapContentHeight(),
        dismissButton = {
            if (onDismissButtonClick != null && dismissButtonText != null) {
                // Same rule as the confirm button: text and callback must both be non-null, or no
                // dismiss button is drawn.
                ButtonRed(
                    onClick = { onDismissButtonClick.invoke() },
                    text = dismissButtonText
                )
            }
        },
        title = if (title != null) {
            {
                // A null title passes null for the slot instead of an empty Text, so no title
                // space is reserved.
                Text(
                    text = title,
                    color = Color.zrxWhite,
                    style = MaterialTheme.typography.zrxEpisodeTitle
                )
            }
        } else null,
        text = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = description,
                    color = Color.zrxWhite,
                    style = MaterialTheme.typography.zrxSubtitle
                )
                if (errorMessage != null) {
                    // The error line sits 10dp below the description, in red, and is omitted when
                    // null.
                    Text(
                        text = errorMessage,
                        modifier = Modifier.padding(
                            top = 10.dp
                        ),
                        color = Color.zrxRedFlamingo,
                        style = MaterialTheme.typography.zrxSubtitle
                    )
                }
            }
        },
        backgroundColor = Color.zrxGrayDivider,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    )
}

/**
 * Dialog informing that a content is not available
 * @param contentId ID of the content, shown as the description
 * @param onConfirmButtonClick Callback when the "OK" button was clicked
 */
@Composable
fun ZrxTheme.ContentNotAvailable(
    contentId: String?,
    onConfirmButtonClick: () -> Unit
) {
    // Dismissal is disabled, so the OK button is the only way out. A null contentId is shown as
    // the literal text "null".
    AlertDialog(
        modifier = Modifier
            .padding(10.dp),
        title = stringResource(id = R.string.content_not_available),
        description = contentId ?: "null",
        onDismissRequest = null,
        confirmButtonText = stringResource(id = R.string.global_ok),
        onConfirmButtonClick = onConfirmButtonClick,
        dismissButtonText = null,
        onDismissButtonClick = null,
        errorMessage = null
    )
}

@Preview
@Composable
private fun ContentNotAvailablePreview() {
    // The trailing lambda is onConfirmButtonClick.
    ZrxTheme.ContentNotAvailable(contentId = "contentId") {}
}

/**
 * Only the OK button shows here: dismiss text is given but its callback is null.
 */
@Preview
@Composable
private fun AlertDialogPreview() {
    ZrxTheme.AlertDialog(
        modifier = Modifier
            .padding(10.dp),
        title = R.string.notification_channel_name,
        description = R.string.notification_channel_description,
        onDismissRequest = {},
        confirmButtonText = R.string.global_ok,
        onConfirmButtonClick = {},
        dismissButtonText = R.string.global_cancel,
        onDismissButtonClick = null,
        errorMessage = null
    )
}

/**
 * Shows both buttons and the error line together.
 */
@Preview
@Composable
private fun AlertDialogPreviewBothButtons() {
    ZrxTheme.AlertDialog(
        modifier = Modifier
            .padding(10.dp),
        title = R.string.notification_channel_name,
        description = R.string.notification_channel_description,
        onDismissRequest = {},
        confirmButtonText = R.string.global_ok,
        onConfirmButtonClick = {},
        dismissButtonText = R.string.global_cancel,
        onDismissButtonClick = {},
        errorMessage = R.string.downloadErrorMessage_serverConnection_format
    )
}
