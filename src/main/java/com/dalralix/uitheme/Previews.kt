package com.dalralix.uitheme

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** The shared composables' previews: in the night and the day mode. */
@Preview(name = "Night", uiMode = Configuration.UI_MODE_NIGHT_YES, showBackground = true)
@Preview(name = "Day", uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
annotation class UiModePreview

/** A preview in both modes and on a small and a large screen. */
@UiModePreview
@Preview(name = "Small screen", widthDp = 320, heightDp = 640)
@Preview(name = "Large screen", widthDp = 600, heightDp = 960)
annotation class ShowAllModesPreviews

/** A preview on the theme's dark background. */
@Preview(showBackground = true, backgroundColor = 0xFF000000)
annotation class PreviewWithTheme

/** A preview of a screen of the app, on a phone. */
@Preview(showBackground = true, backgroundColor = 0xFF000000, device = "id:pixel_5")
annotation class ZrxComposePreview
